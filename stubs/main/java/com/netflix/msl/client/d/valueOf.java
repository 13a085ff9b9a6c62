// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.d;

/** The error code holder that entity authentication data carries. */
public final class valueOf {
    public final com.netflix.android.volley.a.AuthFailureError code;

    public valueOf(com.netflix.android.volley.a.AuthFailureError code) {
        this.code = code;
    }
}
