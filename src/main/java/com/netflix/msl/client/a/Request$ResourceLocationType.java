/*
 * Reports error code 106046 through values(); its valueOf() only calls NetworkError() on the
 * object returned by NetworkError.getLogTag().
 */
package com.netflix.msl.client.a;

final class Request$ResourceLocationType extends valueOf {
    static int JSONException = 106046;

    Request$ResourceLocationType(com.netflix.msl.d.NetworkError context, com.netflix.msl.client.JSONException errorCode) {
        super(context, errorCode);
    }

    @Override
    public final void valueOf() {
        NetworkError.getLogTag().NetworkError();
    }

    @Override
    final int values() {
        return JSONException;
    }
}
