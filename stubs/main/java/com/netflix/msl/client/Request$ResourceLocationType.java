// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client;

import com.netflix.mediaclient.util.ClientState;
import com.netflix.mediaclient.util.l10n.RequestResult;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The MSL client's API: requests carried by MSL, and the client's tokens. */
public interface Request$ResourceLocationType {
    /** Sends a request body to the URL for the named user. */
    RequestResult AuthFailureError(String url, byte[] body, Map<String, String> params, String name,
            com.netflix.msl.f.AuthFailureError mode, Boolean enabled, Object tag, List<Object> extras, boolean forced,
            boolean secondary) throws IOException, MslException, MslErrorException;

    /** Sends a JSON request to the client's API URL and answers its JSON reply. */
    com.netflix.android.org.json.AuthFailureError JSONException(com.netflix.android.org.json.AuthFailureError request,
            List<Object> extras) throws MslException, MslErrorException, IOException,
            com.netflix.android.org.json.JSONException;

    /** The user ID token held for the name, or null. */
    com.netflix.msl.i.ParseError JSONException(String name);

    com.netflix.android.org.json.AuthFailureError NetworkError(Long from, Long to, byte[] data)
            throws com.netflix.android.org.json.JSONException;

    values NetworkError(byte[] data) throws com.netflix.android.org.json.JSONException;

    /** Whether the client holds tokens to send with. */
    boolean ParseError();

    /** Forgets the client's master token. */
    void Request$ResourceLocationType();

    /** The client's state; the client then saves it. */
    ClientState ServerError();

    com.netflix.android.org.json.AuthFailureError valueOf(Long from, Long to)
            throws com.netflix.android.org.json.JSONException;

    /** Sends a JSON request to the URL and answers its JSON reply. */
    com.netflix.android.org.json.AuthFailureError valueOf(String url, com.netflix.android.org.json.AuthFailureError request,
            List<Object> extras) throws MslException, MslErrorException, IOException,
            com.netflix.android.org.json.JSONException;

    /** Holds the source name's user ID token under the target name too. */
    boolean valueOf(String source, String target);

    /** Sends a request body to the URL for the named user. */
    RequestResult values(byte[] body, Map<String, String> params, String name, com.netflix.msl.f.AuthFailureError mode,
            List<Object> extras) throws IOException, MslException, MslErrorException;

    @Deprecated
    String values(String url, String path, Map<String, String> params, String query, String type)
            throws com.netflix.android.org.json.JSONException;

    /** Moves the source name's user ID token to the target name. */
    void values(String source, String target) throws MslException;
}
