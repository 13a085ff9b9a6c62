/*
 * Reports error code 106030 through values(); its valueOf() does nothing except call
 * NetworkError.Request().
 */
package com.netflix.msl.client.a;

final class NetworkError extends valueOf {
    static int AuthFailureError = 106030;

    NetworkError(com.netflix.msl.d.NetworkError context, com.netflix.msl.client.JSONException errorCode) {
        super(context, errorCode);
    }

    @Override
    public final void valueOf() {
        NetworkError.Request();
    }

    @Override
    final int values() {
        return AuthFailureError;
    }
}
