/*
 * Static slot for the Application: set stores it and get returns it, so get yields null until
 * App.onCreate has called set.
 */
package com.android.library.app;

import android.app.Application;

public class AppHolder {

    private static Application app;

    public static void set(Application application) {
        app = application;
    }

    public static Application get() {
        return app;
    }
}
