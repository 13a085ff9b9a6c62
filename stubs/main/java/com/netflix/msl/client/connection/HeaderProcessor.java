// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.connection;

import java.util.List;
import java.util.Map;

/** Rewrites response headers before the client reads them. */
public interface HeaderProcessor {
    void process(Map<String, List<String>> headers);
}
