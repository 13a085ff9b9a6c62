// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.e;

import com.netflix.mediaclient.util.l10n.RequestResult;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.client.JSONException;
import com.netflix.msl.client.values;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Sends a request body for a user to a given URL. */
public final class AuthFailureError extends valueOf {
    public AuthFailureError(JSONException client) {
        super(client);
    }

    public RequestResult NetworkError(String url, byte[] body, Map<String, String> params, String name,
            com.netflix.msl.f.AuthFailureError mode, Boolean enabled, Object tag, List<Object> extras, boolean forced,
            boolean secondary) throws IOException, MslErrorException {
        return exchange(new URL(url), body, params, name, mode, enabled, forced, secondary);
    }

    /** A reply body read as JSON. */
    public static values NetworkError(byte[] data) throws com.netflix.android.org.json.JSONException {
        try {
            return new values(new String(data, StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new com.netflix.android.org.json.JSONException(e.getMessage());
        }
    }
}
