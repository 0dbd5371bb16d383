/*
 * Picks one build variant's server addresses and WeChat app id from parallel six-entry arrays,
 * indexed by the APP_WHICH integer resource that is read when the class is first loaded. Entry n
 * of every array belongs to variant n, so the arrays must keep the same length and order.
 */
package com.peldevo.aoneng.bussiness.api;

import com.android.library.app.AppHolder;
import com.peldevo.aoneng.bussiness.R;

public class ApiConstants {
    public static final String[] baseUrls = {
            "https://m.brand-one.example/app/",
            "https://wx.brand-two.example:8088/app/",
            "http://www.brand-three.example:8010/",
            "https://www.brand-five.example/app/",
            "https://www.brand-six.example/app/",
            "http://m.brand-seven.example/app/",
    };

    public static final String[] ycdBaseUrls = {
            "http://www.brand-four.example/service/",
            "http://www.brand-four.example/service/",
            "http://www.brand-four.example/service/",
            "https://www.brand-five.example/service/",
            "http://www.brand-four.example/service/",
            "http://www.brand-four.example/service/",
    };
    public static final String ycdBaseUrl;

    public static final String[] wxAppIds = {
            "YOUR_WECHAT_APP_ID_1",
            "YOUR_WECHAT_APP_ID_1",
            "YOUR_WECHAT_APP_ID_2",
            "YOUR_WECHAT_APP_ID_3",
            "YOUR_WECHAT_APP_ID_4",
            "YOUR_WECHAT_APP_ID_5"
    };

    /**
     * Read once during class initialization, so a usable resources context must exist before
     * anything touches these constants; a value outside 1 to 6 makes the static block throw an
     * index error.
     */
    public static final int appWhich = AppHolder.get().getResources().getInteger(R.integer.APP_WHICH);

    public static final boolean isReleaseFlavor;
    public static final String baseUrl;
    public static final String wxAppId;
    /**
     * Unlike the other addresses, this one is fixed and does not depend on APP_WHICH.
     */
    public static final String htmlBaseUrl = "https://wx.brand-one.example/html";

    // 按 APP_WHICH（从1开始）选取对应的地址和 appid
    static {
        // This block must stay below the appWhich declaration, because static fields initialize in
        // textual order and appWhich is still 0 before its initializer runs, which would give
        // index -1. Example: APP_WHICH 3 takes the third entry of each array.
        ycdBaseUrl = ycdBaseUrls[appWhich - 1];
        // True for variants 1, 3 and 6 only.
        isReleaseFlavor = appWhich != 2 && appWhich != 4 && appWhich != 5;
        baseUrl = baseUrls[appWhich - 1];
        wxAppId = wxAppIds[appWhich - 1];
    }
}
