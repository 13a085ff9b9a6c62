// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.b;

import com.netflix.msl.EsnMigrationFailedException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;

/** Moves a client's tokens to its device's current identity. */
public final class NetworkError {
    private NetworkError() {
    }

    public static NetworkError values(com.netflix.msl.client.JSONException client) {
        return new NetworkError();
    }

    /** The stand-in's tokens are not bound to the device's identity, so there is nothing to move. */
    public void JSONException() throws EsnMigrationFailedException, MslEntityAuthException, MslCryptoException {
    }
}
