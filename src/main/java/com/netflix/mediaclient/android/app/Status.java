package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * Result of an SDK operation: its code, whether it succeeded, and a message to show.
 */
public interface Status {
    /** True when the code is a success. */
    boolean AuthFailureError();

    /** True when the code is an error. */
    boolean NetworkError();

    StatusCode valueOf();

    /** True when the code is a success other than plain OK. */
    boolean values();

    /** The message to show, or null. */
    String JSONException();

    /** True when the message is to be shown. */
    boolean Request$ResourceLocationType();

    default StatusCode getStatusCode() {
        return valueOf();
    }

    default boolean isSucceeded() {
        return AuthFailureError();
    }

    default boolean isError() {
        return NetworkError();
    }

    default String getDisplayMessage() {
        return JSONException();
    }

    default boolean shouldDisplayMessage() {
        return Request$ResourceLocationType();
    }
}
