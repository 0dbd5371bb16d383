/*
 * Application that, in onCreate, stores itself for App.getContext and AppHolder.get and then
 * starts the utility library and MMKV. CacheManager and UserManager read App.getContext, so they
 * depend on onCreate having run first.
 */
package com.peldevo.aoneng.bussiness.base;

import android.app.Application;
import android.content.Context;

import com.android.library.app.AppHolder;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

public class App extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppHolder.set(this);
        Utils.init(this);
        MMKV.initialize(this);
    }
}
