/*
 * Base RxJava observer for the app's string HTTP calls: it checks connectivity on subscribe,
 * parses each body into an HttpResponse and routes it to onSuccess or onFailure by its code, and
 * turns errors into an ApiError for onFailure. A "0000005" code also wipes the stored token and
 * opens the login screen. Subclasses must supply onSuccess, onFailure and onRequestStart, and also
 * onComplete, because this class does not implement it.
 */
package com.peldevo.aoneng.bussiness.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.library.util.SpUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.android.library.util.exception.MessageException;
import com.blankj.utilcode.util.ActivityUtils;
import com.peldevo.aoneng.bussiness.LoginActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求结果回调
 */
public abstract class RequestCallback<T> implements Observer<T> {

    private Disposable  subscription;
    /**
     * Kept per callback instance, so it only stops a single callback from opening the login screen
     * more than once.
     */
    private boolean tokenExpired = false;
    private Context context;

    protected RequestCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(HttpResponse response);

    public abstract void onFailure(ErrorResult.ApiError error);


    // 开始请求服务器，此时无网络请求错误，不包括服务器的错误
    public abstract void onRequestStart();


    private boolean isTokenExpired() {
        return tokenExpired;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.subscription = d;
        // When offline, the subscription is disposed and onError runs at once; onError then finds
        // no network and passes a new ApiError with code 1002 to onFailure, so the NetworkError
        // built here never reaches the subclass.
        if(NetworkUtils.isNetworkConnected(context)) {
            onRequestStart();// 开始请求服务器，此时无网络请求错误，不包括服务器错误
        }else{
            d.dispose();
            ErrorResult.NetworkError errorResult = new ErrorResult.NetworkError(new RuntimeException("无网络，请连接网络"), "1002");
            errorResult.message_response = "无网络，请连接网络";
            onError(errorResult);
        }
    }
    @Override
    public void onError(Throwable throwable) {
        if(NetworkUtils.isNetworkConnected(context)){
            if(throwable instanceof ErrorResult.ApiError){
                onFailure((ErrorResult.ApiError) throwable);
            }else if(throwable instanceof MessageException){
                // This branch only shows a toast and does not call onFailure, so any cleanup a
                // subclass does in onFailure, such as clearing a submitting flag, does not run.
                ToastUtils.showShort(((MessageException) throwable).msg);
            }else {
                ErrorResult.ApiError apiError = ErrorResult.fromThrowable(throwable);
                onFailure(apiError);
            }
        }else{
            ErrorResult.ApiError errorResult = new ErrorResult.ApiError(new RuntimeException("无网络，请连接网络"),"1002");
            errorResult.message_response = "无网络，请连接网络";
            onFailure(errorResult);//服务器未请求到数据
        }
    }


    @Override
    public void onNext(T t) {
        // T is cast to String, so this callback only works with observables that emit raw
        // response-body strings.
        HttpResponse response = ResponseParser.parseResponse((String) t, String.class,false);
        // "0000000" means success and "0000005" means the login is no longer valid; any other code
        // becomes a failure that carries the server message or a default text.
        if (response.getCode().equals("0000000")) {
            onSuccess(response);
        } else if(response.getCode().equals("0000005")){
                if (UserManager.getInstance().isLogin()){
                    ToastUtils.showShort("账号已失效，请重新登录");
                }
                // Clearing the stored token means TokenInterceptor sends no token header on later
                // requests; the UserManager token and the cache are cleared as well.
                SpUtils.put(context, "TOKEN", "");
                UserManager.getInstance().setToken("");
                CacheManager.getInstance().clear();

                if (!isTokenExpired()) {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                tokenExpired = true;
                String error = response.getMessage();
                RuntimeException exception;
                if (!TextUtils.isEmpty(error)) {
                    exception = new RuntimeException(error);
                } else {
                    exception = new RuntimeException("登录过期");
                }
                ErrorResult.ApiError apiError = new ErrorResult.ApiError(exception, response.getCode());
                apiError.message_response = exception.getMessage();
                onFailure(apiError);
        } else {
                String error = response.getMessage();
                RuntimeException exception;
                if (!TextUtils.isEmpty(error)) {
                    exception = new RuntimeException(error);
                } else {
                    exception = new RuntimeException("请求错误");
                }
                ErrorResult.ApiError apiError = new ErrorResult.ApiError(exception, response.getCode());
                apiError.message_response = exception.getMessage();
                onFailure(apiError);
        }
    }
}
