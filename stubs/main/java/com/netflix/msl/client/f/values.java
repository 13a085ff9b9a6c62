// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.f;

import android.content.Context;

import com.netflix.mediaclient.util.ClientState;
import com.netflix.msl.MslException;

import java.util.HashMap;
import java.util.Map;

/**
 * The MSL client's store. The stand-in's messages go in the clear, so no server issues it a master
 * token; user ID tokens are held by name, and the names are kept between runs in the store storage
 * that the app's callbacks give (MslClientCallbacks.getStoreStorage), as the store's JSON.
 */
public final class values implements NetworkError {
    private final Map<String, com.netflix.msl.i.ParseError> userIdTokens = new HashMap<>();
    private com.netflix.msl.i.valueOf masterToken;
    private com.netflix.msl.c.Request$ResourceLocationType cryptoContext;
    private final com.netflix.msl.client.api.MslStoreStorage storage;

    public values(Context context, com.netflix.msl.client.c.NoConnectionError callbacks,
            com.netflix.msl.io.NoConnectionError ioContext) {
        storage = callbacks instanceof com.netflix.msl.client.api.MslClientCallbacks
                ? ((com.netflix.msl.client.api.MslClientCallbacks) callbacks).getStoreStorage() : null;
        String saved = storage != null ? storage.loadStoreJson() : null;
        if (saved != null) {
            try {
                org.json.JSONArray names = new org.json.JSONObject(saved).getJSONArray("userIdTokens");
                for (int i = 0; i < names.length(); i++) {
                    userIdTokens.put(names.getString(i), new com.netflix.msl.i.ParseError());
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException("MSL store cannot be read", e);
            }
        }
    }

    /** Saves the names the store holds user ID tokens for. */
    private void save() {
        if (storage != null) {
            storage.saveStoreJson("{\"userIdTokens\":" + new org.json.JSONArray(userIdTokens.keySet()) + "}");
        }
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
        save();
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
        save();
    }

    @Override
    public synchronized void values(String source, String target) throws MslException {
        com.netflix.msl.i.ParseError token = userIdTokens.remove(source);
        if (token == null) {
            throw new MslException("No user ID token for " + source);
        }
        userIdTokens.put(target, token);
        save();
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
