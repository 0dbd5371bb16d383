/*
 * Runs at most one countdown at a time, kept in a static field. countdown cancels any running one
 * before it starts, so a second call replaces the first, and cancel stops a countdown without
 * calling onFinish.
 */
package com.android.library.util.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 倒计时：每秒在主线程回调剩余秒数
 */
public class ExecutorUtil {

    private static Disposable countdown;

    public interface CountdownCallback {
        void onStart();

        void onTick(long data);

        void onFinish();
    }

    /**
     * onStart runs at once on the calling thread. With seconds 3, intervalRange emits 0 to 3 at 0,
     * 1, 2 and 3 s, and the filter drops 3. The result is ticks of 3, 2 and 1, then onFinish at 3
     * s, all on the main thread.
     */
    public static void countdown(long seconds, CountdownCallback callback) {
        cancel();
        callback.onStart();
        // Ticks seconds, seconds - 1, ... 1, one a second; finishes when the last second is over.
        countdown = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
                .filter(i -> i < seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> callback.onTick(seconds - i), e -> { }, callback::onFinish);
    }

    public static void cancel() {
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }
}
