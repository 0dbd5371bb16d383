/*
 * Retrofit service that sends an SMS code. Each map entry becomes one form field, and the reply is
 * read as a BaseResult whose isSuccess tells the outcome.
 */
package com.peldevo.aoneng.bussiness.api;

import com.android.library.entity.BaseResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmsApi {

    @FormUrlEncoded
    @POST("wechatApi/sendSmsCode")
    Observable<BaseResult> sendSmsCode(@FieldMap Map<String, Object> body);
}
