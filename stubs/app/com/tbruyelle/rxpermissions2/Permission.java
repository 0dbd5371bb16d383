/*
 * Stand-in for RxPermissions' Permission (not served on the registries reached here), written from the app's calls:
 * b is "all granted", c is "some denied permission may still be asked for (a rationale may be shown)".
 */
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final String a;
    public final boolean b;
    public final boolean c;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        a = name;
        b = granted;
        c = shouldShowRequestPermissionRationale;
    }
}
