/*
 * Sends a form POST to a full URL. post builds the Service through ApiManager, wraps the params
 * string as a form body, and subscribes the callback after ioMain. The request therefore runs on
 * the io scheduler, and the callback runs on the main thread.
 */
package com.peldevo.aoneng.bussiness.http;

import android.content.Context;

import com.android.library.util.rx.RxSchedulers;
import com.peldevo.aoneng.bussiness.api.ApiManager;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 表单 POST：在 io 线程请求，结果以字符串交给主线程的回调
 */
public class HttpClient {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    interface Service {
        @POST
        Observable<String> post(@Url String url, @Body RequestBody body);
    }

    public static HttpClient with(Context context) {
        return new HttpClient();
    }

    /**
     * params must already be URL-encoded, as LoginActivity does; the method returns at once, and
     * the outcome arrives only through the callback.
     */
    public void post(String url, String params, RequestCallback<String> callback) {
        ApiManager.getInstance().createService(Service.class)
                .post(url, RequestBody.create(FORM, params))
                .compose(RxSchedulers.ioMain())
                .subscribe(callback);
    }
}
