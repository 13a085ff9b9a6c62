// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client;

import java.net.URL;

public class MslClient {
    /** Where MSL messages go. */
    public static class Channel {
        public final Endpoint url;

        public Channel(Endpoint url) {
            this.url = url;
        }
    }

    public static class Endpoint {
        private final URL url;

        public Endpoint(URL url) {
            this.url = url;
        }

        /** Only HTTP and HTTPS URLs carry MSL messages. */
        public void check() {
            String protocol = url.getProtocol();
            if (!"http".equals(protocol) && !"https".equals(protocol)) {
                throw new IllegalStateException("MSL URL is not HTTP: " + url);
            }
        }
    }
}
