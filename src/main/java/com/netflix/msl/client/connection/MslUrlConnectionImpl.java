/*
 * Opens network connections through the client for one fixed URL, header map, tag and annotations.
 * Each connection is handed back as an object that exposes its output stream and a lazily buffered
 * input stream. Every opened connection is recorded so closeConnections can close them all. Once
 * its input stream is first requested, the connection is also indexed by that stream's hash code,
 * which getHeaderFields takes to fetch, post-process and log its headers. Both collections are
 * shared, and each is guarded by synchronizing on itself.
 */
package com.netflix.msl.client.connection;

import com.netflix.msl.client.core.MslClient;
import com.netflix.msl.client.util.HeaderLogger;
import com.netflix.msl.io.EventSender;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Concrete implementation of an MslUrlConnection object.
 */
public final class MslUrlConnectionImpl implements EventSender {
    /**
     * Delegates with null headers, which are passed through unchanged when a connection is opened.
     */
    public MslUrlConnectionImpl(MslClient client, HeaderProcessor headerProcessor, URL url, List<Object> annotations) {
        this(client, headerProcessor, url, null, annotations);
    }

    /**
     * Delegates with a null tag.
     */
    public MslUrlConnectionImpl(MslClient client, HeaderProcessor headerProcessor, URL url, Map<String, String> headers, List<Object> annotations) {
        this(client, headerProcessor, url, headers, null, annotations);
    }

    public MslUrlConnectionImpl(MslClient client, HeaderProcessor headerProcessor, URL url, Map<String, String> headers, Object tag, List<Object> annotations) {
        // Only the URL is checked here.
        if (url == null) {
            throw new IllegalArgumentException("URL is null!");
        }

        this.client = client;
        this.url = url;
        this.headers = headers;
        this.tag = tag;
        this.annotations = annotations;
        this.headerProcessor = headerProcessor;
    }

    /**
     * Every connection opened by values is appended here, whether or not its streams are ever
     * used.
     */
    private final List<MslConnection> activeConnections = new ArrayList<MslConnection>();
    // Connections keyed by the hash code of their buffered input stream.
    private final Map<Integer, MslConnection> connectionsById = new HashMap<Integer, MslConnection>();
    private final URL url;
    private final Map<String, String> headers;
    private final Object tag;
    private final List<Object> annotations;
    private final MslClient client;
    private final HeaderProcessor headerProcessor;

    /**
     * A null map is skipped; otherwise each entry's value list goes to HeaderLogger, one call per
     * entry.
     */
    private static void logHeaders(Map<String, List<String>> headerFields) {
        if (headerFields == null) {
            return;
        }

        headerFields.size();
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            entry.getKey();
            HeaderLogger.logHeader(entry.getValue());
        }
    }

    public final void closeConnections() {
        // Holding the list lock stops values from appending mid-iteration, which would make the
        // ArrayList iterator fail.
        synchronized (this.activeConnections) {
            final Iterator<MslConnection> it = this.activeConnections.iterator();
            while (it.hasNext()) {
                final MslConnection connection = it.next();
                connection.closeConnections();
            }
        }
    }

    @Override
    public final void JSONException(int eventCount) {

    }

    @Override
    public final String toString() {
        return new StringBuilder().append("MslUrlHttpURLConnectionImpl{mUrl=").append(this.url).append(", mTag=").append(this.tag).append(", mAnnotations=").append(this.annotations).append('}').toString();
    }

    public final Map<String, List<String>> getHeaderFields(int responseCode) {
        final MslConnection connection;
        synchronized (this.connectionsById) {
            // The key must equal the hash code of a stream returned by AuthFailureError; the int
            // is autoboxed to match the Integer keys.
            connection = this.connectionsById.get(responseCode);
        }
        // An unknown key, including one for a connection whose input stream was never requested,
        // yields a new empty map rather than null.
        if (connection == null) {
            return new HashMap<String, List<String>>();
        }

        final Map<String, List<String>> headerFields = connection.getHeaderFields();
        // Post-process headers.
        if (headerProcessor != null) {
            // The processor gets the same map that is then logged and returned, so in-place
            // changes show up in both.
            headerProcessor.process(headerFields);
        }
        // Log headers.
        logHeaders(headerFields);
        return headerFields;
    }

    @Override
    public final EventSender.JSONException values() throws IOException {
        // Each call opens a new connection; nothing is reused between calls.
        final MslConnection connection = this.client.getNetwork().openConnection(
                this.url.toString(), this.headers, this.tag, this.annotations);
        synchronized (this.activeConnections) {
            this.activeConnections.add(connection);
        }

        return new EventSender.JSONException() {
            InputStream stream = null;

            @Override
            public InputStream AuthFailureError() throws IOException {
                // Only the first call wraps and registers the stream; later calls return the same
                // buffered wrapper.
                if (this.stream == null) {
                    this.stream = new BufferedInputStream(connection.getInputStream());
                    synchronized (MslUrlConnectionImpl.this.connectionsById) {
                        MslUrlConnectionImpl.this.connectionsById.put(Integer.valueOf(this.stream.hashCode()), connection);
                    }
                }
                return this.stream;
            }

            @Override
            public OutputStream values() throws IOException {
                // Not cached here: each call asks the connection again.
                return connection.getOutputStream();
            }
        };
    }
}
