/*
 * Adds the saved login token as a "token" header on every request, reading it from SpUtils under
 * "TOKEN" on each call, so a cleared or changed token takes effect on the very next request.
 */
package com.peldevo.aoneng.bussiness.api;

import com.android.library.util.SpUtils;
import com.android.library.util.StringUtils;
import com.peldevo.aoneng.bussiness.base.App;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = SpUtils.get(App.getContext(), "TOKEN");
        if (StringUtils.isEmpty(token)) {
            return chain.proceed(chain.request());
        }
        // With no stored token the request goes out unchanged; header() replaces any existing
        // token header instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("token", token)
                .build();
        return chain.proceed(request);
    }

}
