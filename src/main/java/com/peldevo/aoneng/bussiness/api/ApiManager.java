/*
 * Builds one shared Retrofit instance whose OkHttp client adds the stored token and fixed client
 * headers to every request, then hands out service proxies from it. The base URL is copied from
 * ApiConstants when the class loads and is read only once, in the constructor, so setBaseUrl has
 * no effect after the first getInstance call.
 */
package com.peldevo.aoneng.bussiness.api;

import android.text.TextUtils;
import android.util.Log;

import com.android.library.util.converter.JsonConverterFactory;
import com.blankj.utilcode.util.AppUtils;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiManager {

    private static ApiManager instance;
    private static String baseUrl = ApiConstants.baseUrl;

    private Retrofit retrofit;

    private ApiManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added: the token header is attached first, then
        // User-Agent is replaced with "Android" and the app version name is sent as a "version"
        // header.
        builder.addInterceptor(new TokenInterceptor());
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "Android")
                .addHeader("version", AppUtils.getAppVersionName())
                .build()));


        // Connecting, writing and reading may each take up to 60 seconds before the call fails.
        builder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);
        // The builder goes through RetrofitUrlManager before it is built, so the resulting client
        // carries that library's URL-rewriting hook.
        retrofit = new Retrofit.Builder()
                .client(RetrofitUrlManager.getInstance().with(builder).build())
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Double-checked locking, so two threads making the first call at the same time still build
     * only one client.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }


    public static void setBaseUrl(String _baseUrl) {
        baseUrl = _baseUrl;
    }

    private static void logResponse(String response) {
        // Null or empty input returns here before substring, which would throw on an empty string;
        // after that, only bodies that start with "{" are logged.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        String startChar = response.substring(0, 1);
        if ("{".equals(startChar)) {
            Log.e("http", response);
        }
    }


    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }


}
