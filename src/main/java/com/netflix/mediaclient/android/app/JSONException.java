package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * Base status that wraps a {@link StatusCode} and derives its state from it.
 */

public abstract class JSONException implements Status {
    /**
     * Assigned by each subclass constructor; every final method below dereferences it, so it must
     * be non-null first.
     */
    protected StatusCode AuthFailureError;

    @Override
    public final boolean AuthFailureError() {
        return StatusCode.values(AuthFailureError.valueOf());
    }

    @Override
    public final boolean NetworkError() {
        return AuthFailureError.JSONException();
    }

    @Override
    public final StatusCode valueOf() {
        return AuthFailureError;
    }

    @Override
    public final boolean values() {
        return AuthFailureError.AuthFailureError();
    }
}
