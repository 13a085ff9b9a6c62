// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.f;

import android.content.Context;

/** Holds the device's RSA key for entity authentication. The stand-in signs nothing, so it takes no key. */
public final class valueOf implements com.netflix.msl.b.JSONException {
    public valueOf(com.netflix.msl.client.c.JSONException keyConfig, com.netflix.msl.client.c.NoConnectionError callbacks) {
    }

    @Override
    public void AuthFailureError(String name, Context context) {
    }
}
