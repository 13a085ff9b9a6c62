// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.e;

import com.netflix.msl.MslErrorException;
import com.netflix.msl.client.JSONException;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Sends a JSON request and reads its JSON reply. */
public final class NetworkError extends valueOf {
    public NetworkError(JSONException client) {
        super(client);
    }

    /** To the URL the client gives for the request. */
    public com.netflix.android.org.json.AuthFailureError JSONException(com.netflix.android.org.json.AuthFailureError request,
            List<Object> extras) throws IOException, MslErrorException, com.netflix.android.org.json.JSONException {
        return send(client.JSONException(null, request), request);
    }

    public com.netflix.android.org.json.AuthFailureError valueOf(String url, com.netflix.android.org.json.AuthFailureError request,
            List<Object> extras) throws IOException, MslErrorException, com.netflix.android.org.json.JSONException {
        return send(new URL(url), request);
    }

    private com.netflix.android.org.json.AuthFailureError send(URL url, com.netflix.android.org.json.AuthFailureError request)
            throws IOException, MslErrorException, com.netflix.android.org.json.JSONException {
        byte[] body = exchange(url, request.toString().getBytes(StandardCharsets.UTF_8), null, null, null, null, false,
                false).body;
        try {
            return new com.netflix.android.org.json.AuthFailureError(new String(body, StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new com.netflix.android.org.json.JSONException(e.getMessage());
        }
    }

    /** A JSON object of the range and its data (Base64); either end or the data may be missing. */
    public static com.netflix.android.org.json.AuthFailureError valueOf(Long from, Long to, byte[] data) {
        com.netflix.android.org.json.AuthFailureError json = new com.netflix.android.org.json.AuthFailureError();
        json.put("from", from);
        json.put("to", to);
        json.put("data", data == null ? null : com.netflix.msl.g.NetworkError.values(data));
        return json;
    }
}
