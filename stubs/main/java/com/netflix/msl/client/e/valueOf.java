// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.e;

import com.netflix.mediaclient.util.l10n.RequestResult;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.client.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Sends a request body for a user to the URL the client gives for the user, and reads the reply. */
public class valueOf {
    protected final JSONException client;

    public valueOf(JSONException client) {
        this.client = client;
    }

    public RequestResult NetworkError(byte[] body, Map<String, String> params, String name,
            com.netflix.msl.f.AuthFailureError mode, List<Object> extras) throws IOException, MslErrorException {
        return exchange(client.JSONException(name, params), body, params, name, mode, null, false, false);
    }

    /** One MSL message over HTTP, in the clear (com.netflix.msl.d.NoConnectionError); an error status is refused. */
    protected final RequestResult exchange(URL url, byte[] body, Map<String, String> headers, String name,
            com.netflix.msl.f.AuthFailureError mode, Boolean enabled, boolean forced, boolean secondary)
            throws IOException, MslErrorException {
        com.netflix.msl.d.valueOf context = client.JSONException(body, name, mode, enabled, forced, secondary);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        context.AuthFailureError(new com.netflix.msl.d.NoConnectionError(connection.getOutputStream(), context));
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                data.write(buffer, 0, n);
            }
            in.close();
        }
        if (status >= 400) {
            throw new MslErrorException("MSL request refused: HTTP " + status);
        }
        // A reply that authenticated the message's user carries a user id token, kept for that user.
        if (name != null && connection.getHeaderField("X-MSL-UserIdToken") != null) {
            try {
                client.TimeoutError().AuthFailureError(name, new com.netflix.msl.i.ParseError());
            } catch (com.netflix.msl.MslException e) {
                throw new IOException(e);
            }
        }
        return new RequestResult(status, connection.getHeaderFields(), data.toByteArray());
    }
}
