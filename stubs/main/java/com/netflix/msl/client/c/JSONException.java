// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.c;

import android.content.Context;

/** The client's key configuration, handed in by the app. */
public interface JSONException {
    Context JSONException();

    /** Loads the configuration. */
    void valueOf();

    /** Whether the client's tokens must be renewed for the device's identity. */
    boolean NoConnectionError();

    /** The device's keys. */
    values NetworkError();

    /** The device's identity. */
    String values();
}
