// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/** One HTTP exchange, over the app's connection (com.netflix.msl.client.e.JSONException). */
public class MslConnection {
    private final com.netflix.msl.client.e.JSONException connection;

    public MslConnection(com.netflix.msl.client.e.JSONException connection) {
        this.connection = connection;
    }

    public OutputStream getOutputStream() throws IOException {
        return connection.NetworkError();
    }

    public InputStream getInputStream() throws IOException {
        return connection.JSONException();
    }

    public Map<String, List<String>> getHeaderFields() {
        return connection.values();
    }

    public void closeConnections() {
        connection.AuthFailureError();
    }
}
