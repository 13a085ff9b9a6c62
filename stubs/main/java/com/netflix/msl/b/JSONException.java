// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.b;

import android.content.Context;

/** Holds the device key of one type that entity authentication signs with. */
public interface JSONException {
    /** Takes the key stored under the name. */
    void AuthFailureError(String name, Context context);
}
