/*
 * Holds, as a constant, the name of the custom JPush message permission, which is built from the
 * application id.
 */
package com.cysarix.dian.zhigu.cloudcharge;

/**
 * This class provides permission names.
 */
public final class PermissionConfig {

  public static final class JpushPermission {
    /**
    * com.cysarix.dian.zhigu.cloudcharge.permission.JPUSH_MESSAGE.
    * */
    public static final String JPUSH_MESSAGE =
        "com.cysarix.dian.zhigu.cloudcharge.permission.JPUSH_MESSAGE";
  }
}
