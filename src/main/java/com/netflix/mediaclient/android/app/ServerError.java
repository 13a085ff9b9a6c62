/*
 * Status whose code is fixed at construction, with no message and a resource-location flag that is
 * always false.
 */
package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * Immutable status without a message.
 */
public final class ServerError extends JSONException {
    ServerError(StatusCode statusCode) {
        AuthFailureError = statusCode;
    }

    @Override
    public String JSONException() {
        return null;
    }

    @Override
    public boolean Request$ResourceLocationType() {
        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder("NetflixImmutableStatus, ").append(AuthFailureError).toString();
    }
}
