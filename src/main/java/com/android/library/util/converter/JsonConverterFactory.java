/*
 * Retrofit calls responseBodyConverter once for each declared return type, and the converter it
 * returns then runs on each response of that type.
 */
package com.android.library.util.converter;

import com.android.library.entity.BaseResult;
import com.android.library.util.exception.MessageException;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * String 原样返回，其它类型用 Gson 解析；失败的 BaseResult 变为 MessageException
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            // A String return type gets the raw body text, so the BaseResult check never applies
            // to it.
            return ResponseBody::string;
        }
        return body -> {
            Object result = gson.fromJson(body.charStream(), type);
            // Only results that are BaseResult or a subclass are checked. A failed one is thrown
            // as MessageException, which fails the call and reaches the subscriber's onError.
            // BaseObserver shows the server message of such an error.
            if (result instanceof BaseResult && !((BaseResult) result).isSuccess()) {
                throw new MessageException(((BaseResult) result).message);
            }
            return result;
        };
    }
}
