/*
 * Extends Volley's HurlStack so MSL requests and plain HTTP requests share one stack. A
 * MslVolleyRequest never reaches a connection here: its getMslResponse result is wrapped in a
 * synthetic HttpResponse, with the body and headers copied in. Every other request takes the
 * HurlStack path. On that path createConnection builds connections with the MslHttpClient, and
 * each connection opened by openConnection is passed to the request's AuthFailureError before it
 * is returned. The public constructor chains through two private ones, which pass null for the URL
 * rewriter and the SSL socket factory.
 */
package com.netflix.mediaclient.service.msl.volley;

import android.content.Context;

import com.netflix.android.volley.AuthFailureError;
import com.netflix.android.volley.Request;
import com.netflix.android.volley.toolbox.HurlStack;
import com.netflix.mediaclient.net.MslHttpClient;
import com.netflix.mediaclient.util.StringListUtils;
import com.netflix.mediaclient.util.l10n.RawResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public final class MslHttpStack extends HurlStack {
  private final MslHttpClient networkAgent;

  public MslHttpStack(final Context context, final MslHttpClient networkAgent, final int timeout) {
    // The given timeout is not passed on; a fixed value is used instead.
    this(context, networkAgent, null, 10000);
  }

  private MslHttpStack(final Context context, final MslHttpClient networkAgent, final HurlStack.UrlRewriter urlRewriter,
      final int timeout) {
    this(context, networkAgent, urlRewriter, (SSLSocketFactory) null);
  }

  private MslHttpStack(final Context context, final MslHttpClient networkAgent, final HurlStack.UrlRewriter urlRewriter,
      final SSLSocketFactory sslSocketFactory) {
    super(urlRewriter, sslSocketFactory);
    this.networkAgent = networkAgent;
    // A null context is rejected with IllegalStateException, although the context is not otherwise
    // stored.
    if (context == null) {
      throw new IllegalStateException("If context is null!");
    }
  }

  @Override
  public HttpResponse performRequest(final Request<?> request, final Map<String, String> map) throws IOException, AuthFailureError {
    if (request instanceof MslVolleyRequest) {
      // MSL requests are answered with a synthetic 200 response built from the MSL result.
      final RawResponse nflxResponse = ((MslVolleyRequest) request).getMslResponse(map);

      final ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
      final BasicStatusLine statusLine = new BasicStatusLine(protocolVersion, 200, "OK");

      final HttpResponse response = new BasicHttpResponse(statusLine);
      final ByteArrayEntity entity = new ByteArrayEntity(nflxResponse.body);
      // Identity encoding marks the copied body bytes as not compressed.
      entity.setContentEncoding("identity");
      entity.setContentType("text/plain");
      response.setEntity(entity);

      // Each entry of the MSL header map becomes one Header, built by toHeaders below.
      final Header[] headers = toHeaders(nflxResponse.headers);
      response.setHeaders(headers);
      return response;
    }

    return super.performRequest(request, map);
  }

  @Override
  public HttpURLConnection openConnection(final URL url, final Request<?> request) throws IOException {
    final HttpURLConnection connection = super.openConnection(url, request);
    // The connection is handed to the request only after the superclass has opened it, so the
    // request works on the finished connection.
    request.AuthFailureError(connection);
    return connection;
  }

  @Override
  public HttpURLConnection createConnection(final URL url) throws IOException {
    return networkAgent.openConnection(url);
  }

  /**
   * Flattens a multi-valued header map into one Header per entry; an entry whose list holds a and
   * b becomes a single header whose value is StringListUtils.join of that list. An empty map gives
   * an empty array.
   */
  private static Header[] toHeaders(final Map<String, List<String>> headerMap) {
    final Header[] headers = new Header[headerMap.size()];
    int position = 0;
    for (final Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
      headers[position] = new Header() {
        @Override
        public String getName() {
          // Concatenating with an empty string turns a null key into the text "null" instead of
          // throwing.
          return "" + entry.getKey();
        }

        @Override
        public String getValue() {
          return StringListUtils.join(entry.getValue());
        }

        @Override
        public HeaderElement[] getElements() throws ParseException {
          return new HeaderElement[0];
        }
      };
      position++;
    }
    return headers;
  }
}
