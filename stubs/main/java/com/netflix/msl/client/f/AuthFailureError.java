// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.f;

import android.content.Context;

/** Holds the device's ECC key for entity authentication; the stand-in signs nothing, so it keeps the key's name. */
public final class AuthFailureError implements com.netflix.msl.b.JSONException {
    private String keyName;

    public AuthFailureError(com.netflix.msl.client.c.JSONException keyConfig, com.netflix.msl.client.c.NoConnectionError callbacks) {
    }

    @Override
    public void AuthFailureError(String name, Context context) {
        keyName = name;
    }
}
