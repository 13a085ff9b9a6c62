// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.transport;

import java.util.List;
import java.util.Map;

/** A reply the app's transport got: its status, headers and body. */
public final class TransportResponse {
    public final int status;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public TransportResponse(int status, Map<String, List<String>> headers, byte[] body) {
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
