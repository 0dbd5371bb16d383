/*
 * Login state kept in SpUtils under TOKEN: setToken stores the token, and isLogin is true only
 * when the stored value is non-empty. A token that was never stored, is empty, or was stored as
 * null reads as logged out.
 */
package com.peldevo.aoneng.bussiness.http;

import android.text.TextUtils;

import com.android.library.util.SpUtils;
import com.peldevo.aoneng.bussiness.base.App;

/**
 * 登录状态：保存的 TOKEN
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(SpUtils.get(App.getContext(), "TOKEN"));
    }

    public void setToken(String token) {
        SpUtils.put(App.getContext(), "TOKEN", token);
    }
}
