package com.netflix.mediaclient.util.l10n;

import java.util.List;
import java.util.Map;

/**
 * The reply to a request carried by MSL, as the Volley stack hands it on: headers and body.
 */
public final class RawResponse {
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public RawResponse(Map<String, List<String>> headers, byte[] body) {
        this.headers = headers;
        this.body = body;
    }
}
