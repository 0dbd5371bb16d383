package com.cysarix.dian.zhigu.cloudcharge;

/**
 * This class provides build constants.
 */
public final class AppBuildConfig {

  /**
   * Whether it is a debug build.
   */
  public static final boolean DEBUG = false;
  /**
   * The package name.
   */
  public static final String APPLICATION_ID = "com.cysarix.dian.zhigu.cloudcharge";
  /**
   * The build type.
   */
  public static final String BUILD_TYPE = "release";
  /**
   * The product flavor.
   */
  public static final String FLAVOR = "";
  /**
   * The version code.
   */
  public static final int VERSION_CODE = 2;
  /**
   * The version name.
   */
  public static final String VERSION_NAME = "1.1.1";
}
