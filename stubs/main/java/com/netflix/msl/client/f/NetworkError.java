// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.f;

import com.netflix.mediaclient.util.ClientState;
import com.netflix.msl.MslException;

/** The MSL client's store of tokens and crypto contexts. */
public interface NetworkError extends com.netflix.msl.g.Request {
    /** Saves the store. */
    void Request();

    /** Reloads the store. */
    void NoConnectionError();

    /** Drops the user ID tokens. */
    void JSONException();

    /** Drops the master token and its crypto context. */
    void valueOf();

    /** Drops the saved state. */
    void values();

    /** Whether a master token is held. */
    boolean AuthFailureError();

    com.netflix.msl.i.ParseError AuthFailureError(String name);

    void AuthFailureError(String name, com.netflix.msl.i.ParseError token) throws MslException;

    /** Moves the source name's user ID token to the target name. */
    void values(String source, String target) throws MslException;

    ClientState ServerError();

    /** The master token, or null. */
    com.netflix.msl.i.valueOf NetworkError();

    /** The crypto context of the master token, or null. */
    com.netflix.msl.c.Request$ResourceLocationType valueOf(com.netflix.msl.i.valueOf masterToken);
}
