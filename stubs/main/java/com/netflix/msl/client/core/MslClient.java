// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses. MSL messages travel in the clear over plain HTTP connections.
package com.netflix.msl.client.core;

import com.netflix.msl.client.connection.MslConnection;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MslClient {
    /** Opens the connections that carry MSL messages. */
    public interface Network {
        MslConnection openConnection(String url, Map<String, String> headers, Object tag, List<Object> annotations)
                throws IOException;
    }

    private final Network network;

    public MslClient(Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }
}
