// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.api;

import com.netflix.msl.client.transport.TransportResponse;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** How the app carries the MSL client's messages, and where to. */
public interface MslTransport {
    /** The path of the backend's API (GraphQL) requests. */
    String getApiPath();

    boolean isFeatureEnabled();

    /** The path of the client-log uploads. */
    String getIchnaeaPath();

    TransportResponse execute(String url, Map<String, String> headers, Object data, List<Object> callbacks)
            throws IOException;

    String getEndpoint(String resource);

    URL getMslUrl();

    URL getUrl(String resource);
}
