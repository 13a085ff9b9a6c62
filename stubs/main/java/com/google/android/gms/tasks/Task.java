// Stand-in for Google Play services' Task (play-services-tasks; part of a Google sign-in service, not rebuilt):
// the outcome of an asynchronous call, success with a result or failure with an exception. As with the real one,
// listeners run on the main thread, after the call that added them has returned.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<TResult> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) MAIN.post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) MAIN.post(() -> listener.onFailure(exception));
        return this;
    }
}
