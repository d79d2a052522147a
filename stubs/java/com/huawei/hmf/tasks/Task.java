// Stand-in for HMS's Task: the outcome of an asynchronous HMS call; listeners are told on the main
// thread. The stand-ins only make tasks that have already finished.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final boolean successful;

    private Task(boolean successful) {
        this.successful = successful;
    }

    /** A task that has finished without success. */
    public static <T> Task<T> failed() {
        return new Task<>(false);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
