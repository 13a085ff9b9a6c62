// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.c;

import com.netflix.msl.MslKeyExchangeException;

/** The client's callbacks into the app. */
public interface NoConnectionError {
    /** The device's network. */
    interface Network {
        /** Whether the device has a network. */
        boolean AuthFailureError();
    }

    Network NoConnectionError();

    /** The device identity that failed to migrate. */
    void JSONException(String identity);

    /** Reports an MSL problem. */
    void AuthFailureError(String message);

    /** The client's tokens were dropped. */
    void ParseError();

    /** The client's entity identity no longer matches. */
    void values();

    /** The client's messages are being refused. */
    void NetworkError();

    /** The key request data a message asks for. */
    com.netflix.msl.e.JSONException Request() throws MslKeyExchangeException;
}
