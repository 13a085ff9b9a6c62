package com.netflix.mediaclient.net;

import com.netflix.android.volley.ServerError;
import com.netflix.mediaclient.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * {@link com.netflix.msl.client.e.JSONException} implementation for {@link HttpURLConnection}s
 * that uses Volley's abstractions.
 */
public final class HttpConnection implements com.netflix.msl.client.e.JSONException {
    private final String url;

    private final Object tag;

    private HttpURLConnection connection;

    private InputStream inputStream;

    public HttpConnection(String url, Map<String, String> headers, Object tag) throws IOException {
        this.url = url;
        this.tag = tag;
        // openConnection() does not connect yet; request settings can still be changed until the
        // body or response is accessed.
        connection = (HttpURLConnection) new URL(url).openConnection();
        // We use a fixed size chunk so the entire request body is not buffered
        // into memory.
        connection.setChunkedStreamingMode(1024);
        // Required before NetworkError() can return the request body stream.
        connection.setDoOutput(true);
        if (headers != null) {
            for (final Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty() keeps earlier values for a repeated name instead of
                // replacing them.
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.netflix.msl.client.e.JSONException#values()
     */
    @Override
    public Map<String, List<String>> values() {
        return connection.getHeaderFields();
    }

    /* (non-Javadoc)
     * @see com.netflix.msl.client.e.JSONException#NetworkError()
     */
    @Override
    public OutputStream NetworkError() throws IOException {
        // The body must be fully written here before the response stream is read.
        return connection.getOutputStream();
    }

    /* (non-Javadoc)
     * @see com.netflix.msl.client.e.JSONException#JSONException()
     */
    @Override
    public InputStream JSONException() {
        // The response stream is opened lazily on the first read, so the request body can be
        // written first. All streams returned here share the same underlying inputStream field.
        return new InputStream() {
            /** If the stream can not be opened due to an exception, the stream is bad
             * and all subsequent opens will also fail with this exception.
             * This value is not null if the stream can not be opened.
             */
            private IOException streamError = null;

            private void ensureStreamOpened() throws IOException {
                // Opening is attempted once; a failure is kept in streamError and rethrown on
                // every later read.
                if (inputStream == null && streamError == null) {
                    try {
                        inputStream = connection.getInputStream();
                        Logger.debug("nf_SimpleUrlConnectionr", "getInputStream::init: url=%s tag=%s responseCode=%d",
                                url, tag, connection.getResponseCode());
                    } catch (IOException e) {
                        Logger.error("nf_SimpleUrlConnectionr", e, "getInputStream::init: failed, url=%s tag=%s responseCode=%d",
                                url, tag, connection.getResponseCode());

                        // Consider any response code of 4xx and above as a server error.
                        if (connection.getResponseCode() >= 400) {
                            // inputStream is still null at this point, so readResponse() produces
                            // a response with the status code, no body and no headers.
                            streamError = new WrappedVolleyIOException(new ServerError(
                                    HttpConnection.readResponse(HttpConnection.this)));
                        } else {
                            streamError = e;
                        }
                    }
                }
                if (streamError != null) {
                    throw streamError;
                }
            }

            @Override
            public int read() throws IOException {
                ensureStreamOpened();
                return inputStream.read();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                ensureStreamOpened();
                return inputStream.read(b, off, len);
            }
        };
    }

    /* (non-Javadoc)
     * @see com.netflix.msl.client.e.JSONException#AuthFailureError()
     */
    @Override
    public void AuthFailureError() {
        // After disconnecting, the request and response streams can no longer be used.
        connection.disconnect();
    }

    /**
     * Builds a network response from the connection's status code, body and headers.
     * 
     * @return the network response
     * @throws IOException
     */
    static com.netflix.nfgsdk.internal.graphql.data.d.NetworkError readResponse(HttpConnection connection) throws IOException {
        int responseCode;
        responseCode = connection.connection.getResponseCode();
        Map<String, String> responseHeaders = new TreeMap<String, String>();
        // Without an opened stream only the status code is reported; the body is null and the
        // headers map stays empty.
        if (connection.inputStream == null) {
            return new com.netflix.nfgsdk.internal.graphql.data.d.NetworkError(responseCode,
                    null, responseHeaders, false);
        }
        ByteArrayOutputStream ERROR_LOG = new ByteArrayOutputStream();
        byte[] ERROR = new byte[1024];
        // Reads to end of stream in 1024-byte chunks, consuming the shared response stream.
        for (int count; (count = connection.inputStream.read(ERROR, 0, ERROR.length)) != -1;) {
            ERROR_LOG.write(ERROR, 0, count);
        }
        ERROR_LOG.flush();
        // Headers that appear more than once are not concatenated; the last value wins.
        for (Map.Entry<String, List<String>> header : connection.connection.getHeaderFields()
                .entrySet()) {
            for (String value : header.getValue()) {
                responseHeaders.put(header.getKey(), value);
            }
        }
        return new com.netflix.nfgsdk.internal.graphql.data.d.NetworkError(responseCode, ERROR_LOG.toByteArray(), responseHeaders, false);
    }
}
