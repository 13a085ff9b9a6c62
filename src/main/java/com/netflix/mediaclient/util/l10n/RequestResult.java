package com.netflix.mediaclient.util.l10n;

import java.util.List;
import java.util.Map;

/**
 * The reply to a request carried by MSL: its HTTP status, headers and body.
 */
public final class RequestResult {
    public final int status;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public RequestResult(int status, Map<String, List<String>> headers, byte[] body) {
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
