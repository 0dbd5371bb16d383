/*
 * Singleton that clears stored user data by writing empty strings to USERID and USERNAME.
 * SpUtils.get also returns an empty string for an unsaved key, so readers see cleared and
 * never-saved alike.
 */
package com.peldevo.aoneng.bussiness.http;

import com.android.library.util.SpUtils;
import com.peldevo.aoneng.bussiness.base.App;

/**
 * 保存的用户数据
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public void clear() {
        SpUtils.put(App.getContext(), "USERID", "");
        SpUtils.put(App.getContext(), "USERNAME", "");
    }
}
