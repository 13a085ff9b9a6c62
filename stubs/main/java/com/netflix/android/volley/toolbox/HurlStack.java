// Stand-in for the SDK's renamed fork of Volley's HurlStack (com.netflix.android.volley.toolbox, not
// served): a small working replacement, since the served Volley 1.2.1's HurlStack has a final
// performRequest and a private openConnection, which the SDK overrides. It carries a request over
// HttpURLConnection and answers with an org.apache HttpResponse.
package com.netflix.android.volley.toolbox;

import com.netflix.android.volley.AuthFailureError;
import com.netflix.android.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HurlStack implements com.netflix.android.volley.a.JSONException {
    /** Rewrites a request's URL before it is sent; null blocks the request. */
    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }

    private final UrlRewriter urlRewriter;
    private final SSLSocketFactory sslSocketFactory;

    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        this.urlRewriter = urlRewriter;
        this.sslSocketFactory = sslSocketFactory;
    }

    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        String url = request.getUrl();
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        if (urlRewriter != null) {
            String rewritten = urlRewriter.rewriteUrl(url);
            if (rewritten == null) {
                throw new IOException("URL blocked by rewriter: " + url);
            }
            url = rewritten;
        }
        HttpURLConnection connection = openConnection(new URL(url), request);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        String method = methodName(request.getMethod(), body != null);
        connection.setRequestMethod(method);
        // Any method with a non-null body has it written in this stub, unlike Volley's HurlStack,
        // which writes a body only for POST, PUT and PATCH.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            connection.getOutputStream().write(body);
        }
        int status = connection.getResponseCode();
        if (status == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), status, connection.getResponseMessage()));
        if (!"HEAD".equals(method) && (status < 100 || status >= 200) && status != 204 && status != 304) {
            // This stub picks the body stream by status, the error stream from 400 up, and uses an
            // empty stream when none is given. Volley's HurlStack instead tries the input stream
            // and falls back to the error stream only when that throws.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(in != null ? in : new java.io.ByteArrayInputStream(new byte[0]));
            entity.setContentLength(connection.getContentLength());
            entity.setContentEncoding(connection.getContentEncoding());
            entity.setContentType(connection.getContentType());
            response.setEntity(entity);
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    response.addHeader(header.getKey(), value);
                }
            }
        }
        return response;
    }

    /** Opens the connection for a request, with its timeout and the stack's socket factory. */
    public HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = createConnection(url);
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        return connection;
    }

    public HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private static String methodName(int method, boolean hasBody) {
        switch (method) {
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                return hasBody ? "POST" : "GET";
            case com.android.volley.Request.Method.GET:
                return "GET";
            case com.android.volley.Request.Method.POST:
                return "POST";
            case com.android.volley.Request.Method.PUT:
                return "PUT";
            case com.android.volley.Request.Method.DELETE:
                return "DELETE";
            case com.android.volley.Request.Method.HEAD:
                return "HEAD";
            case com.android.volley.Request.Method.OPTIONS:
                return "OPTIONS";
            case com.android.volley.Request.Method.TRACE:
                return "TRACE";
            // PATCH lands here and throws in this stub, unlike Volley's HurlStack, which sends it
            // as PATCH.
            default:
                throw new IllegalStateException("Unknown method type: " + method);
        }
    }
}
