/*
 * Stand-in for RxPermissions (not served on the registries reached here), written from the app's calls:
 * requestEachCombined(permissions...) emits one Permission combining them, read from the activity's own permission state.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            // Only reads the current grant state; the real RxPermissions first asks the user for
            // any permission not yet granted.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        return Observable.just(new Permission(TextUtils.join(", ", permissions), granted, rationale));
    }
}
