package com.netflix.mediaclient.net;

import com.netflix.msl.client.transport.TransportResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Opens the HTTP connections that the MSL Volley stack sends plain requests over.
 */
public interface MslHttpClient {
    /** A bare connection to the URL. */
    HttpURLConnection openConnection(URL url) throws IOException;

    /**
     * Sends the data (bytes, or text as UTF-8; a GET without it) with the headers over a connection
     * of {@link #openConnection} and gives the reply.
     */
    default TransportResponse execute(String url, Map<String, String> headers, Object data) throws IOException {
        HttpURLConnection connection = openConnection(new URL(url));
        try {
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (data != null) {
                byte[] body = data instanceof byte[] ? (byte[]) data : data.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
                        reply.write(buffer, 0, n);
                    }
                }
            }
            return new TransportResponse(status, connection.getHeaderFields(), reply.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
