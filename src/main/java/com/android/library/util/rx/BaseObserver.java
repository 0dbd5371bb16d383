/*
 * RxJava observer that hands each item to onSuccess and turns any error into a short toast. The
 * toast shows the server's text for MessageException and a fixed request-error text for anything
 * else. Subscription and completion do nothing.
 */
package com.android.library.util.rx;

import com.android.library.util.exception.MessageException;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 只需处理成功结果的观察者，错误以提示显示
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort(e instanceof MessageException ? ((MessageException) e).msg : "请求错误");
    }

    @Override
    public void onComplete() {
    }
}
