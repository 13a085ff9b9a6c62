// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.d;

import com.netflix.msl.MslException;
import com.netflix.msl.MslKeyExchangeException;
import com.netflix.msl.io.EventSender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

/** What one outgoing MSL message carries and how it is protected. */
public interface valueOf {
    /** Why user authentication is asked for again. */
    enum NetworkError {
    }

    Map<String, com.netflix.msl.c.Request$ResourceLocationType> valueOf();

    /** The identity of the remote entity, or null. */
    String values();

    boolean Request$ResourceLocationType();

    boolean Request();

    boolean getLogTag();

    boolean AuthFailureError();

    String VolleyError();

    com.netflix.msl.f.AuthFailureError NetworkError(NetworkError code, boolean renewable, boolean required);

    com.netflix.msl.valueOf JSONException();

    Set<com.netflix.msl.e.JSONException> NetworkError() throws MslKeyExchangeException;

    void JSONException(VolleyError builder, boolean handshake) throws MslException;

    /** Writes the message payload. */
    void AuthFailureError(NoConnectionError output) throws IOException;

    ParseError logV();

    void NetworkError(EventSender sender, InputStream stream);

    boolean NoConnectionError();

    boolean ParseError();
}
