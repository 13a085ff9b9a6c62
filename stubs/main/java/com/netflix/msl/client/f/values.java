// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.f;

import android.content.Context;

import com.netflix.mediaclient.util.ClientState;
import com.netflix.msl.MslException;

import java.util.HashMap;
import java.util.Map;

/**
 * The MSL client's store, kept in memory only, so there is nothing to save, reload or drop. The
 * stand-in's messages go in the clear, so no server issues it a master token; user ID tokens are
 * held by name.
 */
public final class values implements NetworkError {
    private final Map<String, com.netflix.msl.i.ParseError> userIdTokens = new HashMap<>();
    private com.netflix.msl.i.valueOf masterToken;
    private com.netflix.msl.c.Request$ResourceLocationType cryptoContext;

    public values(Context context, com.netflix.msl.client.c.NoConnectionError callbacks,
            com.netflix.msl.io.NoConnectionError ioContext) {
    }

    /** The MSL context that the client's messages are made in; the in-memory store needs nothing from it. */
    public void JSONException(com.netflix.msl.client.AuthFailureError mslContext) {
    }

    @Override
    public synchronized void Request() {
    }

    @Override
    public synchronized void NoConnectionError() {
    }

    @Override
    public synchronized void JSONException() {
        userIdTokens.clear();
    }

    @Override
    public synchronized void valueOf() {
        masterToken = null;
        cryptoContext = null;
    }

    @Override
    public synchronized void values() {
    }

    @Override
    public synchronized boolean AuthFailureError() {
        return masterToken != null;
    }

    @Override
    public synchronized com.netflix.msl.i.ParseError AuthFailureError(String name) {
        return userIdTokens.get(name);
    }

    @Override
    public synchronized void AuthFailureError(String name, com.netflix.msl.i.ParseError token) throws MslException {
        if (name == null) {
            throw new MslException("User ID token without a name");
        }
        userIdTokens.put(name, token);
    }

    @Override
    public synchronized void values(String source, String target) throws MslException {
        com.netflix.msl.i.ParseError token = userIdTokens.remove(source);
        if (token == null) {
            throw new MslException("No user ID token for " + source);
        }
        userIdTokens.put(target, token);
    }

    @Override
    public synchronized ClientState ServerError() {
        return new ClientState(masterToken != null, userIdTokens.size());
    }

    @Override
    public synchronized com.netflix.msl.i.valueOf NetworkError() {
        return masterToken;
    }

    @Override
    public synchronized com.netflix.msl.c.Request$ResourceLocationType valueOf(com.netflix.msl.i.valueOf token) {
        return token != null && token == masterToken ? cryptoContext : null;
    }
}
