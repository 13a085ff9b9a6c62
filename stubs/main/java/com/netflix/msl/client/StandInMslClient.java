// Stand-in for the MSL core library's client (the maker's message-security layer, not served): the class
// that com.netflix.msl.client.NoConnectionError looks up by a hidden name, which is not supplied. Tests hand it
// out in place of that lookup. It carries each message in the clear to the URL that the app's transport
// (MslClientCallbacks.getTransport) gives: a request with a path goes to that path, any other to the API path
// under the request's name.
package com.netflix.msl.client;

import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.client.api.MslClientCallbacks;
import com.netflix.msl.client.api.MslTransport;

import java.net.URL;
import java.util.Collections;
import java.util.Map;

public class StandInMslClient extends JSONException {
    public StandInMslClient(com.netflix.msl.client.c.JSONException keyConfig,
            com.netflix.msl.client.c.NoConnectionError callbacks)
            throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        super(keyConfig, callbacks);
    }

    @Override
    public URL JSONException(String name, Object argument) {
        MslTransport transport = ((MslClientCallbacks) getLogTag()).getTransport();
        if (name == null) {
            return transport.getUrl(transport.getApiPath());
        }
        return transport.getUrl(name.startsWith("/") ? name : transport.getApiPath() + "/" + name);
    }

    @Override
    protected Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> NetworkError() {
        return Collections.emptyMap();
    }

    /** The stand-in's messages go in the clear, without entity authentication data. */
    @Override
    protected com.netflix.msl.b.NetworkError valueOf() {
        return null;
    }

    @Override
    protected Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> values() {
        return Collections.emptyMap();
    }
}
