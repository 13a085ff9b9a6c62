// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
// The message goes in the clear: a JSON object with the sender's user id and the payload text.
package com.netflix.msl.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The output stream of one MSL message; closing it sends the message. */
public class NoConnectionError extends OutputStream {
    private final OutputStream destination;
    private final valueOf context;
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();

    public NoConnectionError(OutputStream destination, valueOf context) {
        this.destination = destination;
        this.context = context;
    }

    @Override
    public void write(int b) {
        payload.write(b);
    }

    @Override
    public void close() throws IOException {
        try {
            JSONObject message = new JSONObject()
                    .put("userId", context.VolleyError() == null ? JSONObject.NULL : context.VolleyError())
                    .put("payload", new String(payload.toByteArray(), StandardCharsets.UTF_8));
            destination.write(message.toString().getBytes(StandardCharsets.UTF_8));
            destination.close();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
