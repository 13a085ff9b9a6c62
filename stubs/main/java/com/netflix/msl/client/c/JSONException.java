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

    /** The device's identity details: its identity and its primary key's type. */
    default valueOf Request$ResourceLocationType() {
        return new valueOf() {
            @Override
            public String NetworkError() {
                return JSONException.this.values();
            }

            @Override
            public String values() {
                return JSONException.this.NetworkError().valueOf().valueOf().name();
            }
        };
    }

    /** The device's identity as bytes. */
    default byte[] ServerError() {
        return values().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The entity authentication payload (Base64), or null when the configuration has none. */
    default String Request() {
        return null;
    }
}
