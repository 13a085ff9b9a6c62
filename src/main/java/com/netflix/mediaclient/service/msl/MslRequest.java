/*
 * Serves as the MSL client's transport. It supplies fixed API paths and a feature switch read from
 * configuration. Endpoint and URL lookups go to the configuration agent's endpoint registry, and
 * request execution is handed to the MslHttpClient.
 */
package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.net.MslHttpClient;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.util.ConfigFlags;
import com.netflix.msl.client.api.MslTransport;
import com.netflix.msl.client.transport.TransportResponse;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

final class MslRequest implements MslTransport {
  private final ConfigurationAgent configAgent;
  private final MslHttpClient httpAgent;

  MslRequest(final ConfigurationAgent configAgent, final MslHttpClient httpAgent) {
    this.configAgent = configAgent;
    this.httpAgent = httpAgent;
  }

  @Override
  public String getApiPath() {
    return "/android/7.64/api";
  }

  @Override
  public boolean isFeatureEnabled() {
    // Read from the feature config on every call, so a configuration change is seen without
    // rebuilding this object.
    return ConfigFlags.isEnabled(configAgent.getFeatureConfig().getFlag());
  }

  @Override
  public String getIchnaeaPath() {
    return "/ichnaea/cl2";
  }

  @Override
  public TransportResponse execute(final String url, final Map<String, String> headers, final Object data,
      final List<Object> callbacks) throws IOException {
    final com.netflix.android.volley.Request.Priority priority = com.netflix.android.volley.Request.Priority.NORMAL;
    // The URL, headers and body go to the HTTP client as given, and its response is returned
    // unchanged.
    return httpAgent.execute(url, headers, data);
  }

  @Override
  public String getEndpoint(final String resource) {
    return configAgent.getEndpointRegistry().getEndpoint(resource);
  }

  @Override
  public URL getMslUrl() {
    // The MSL URL is the registry's URL for the fixed path "/msl".
    return configAgent.getEndpointRegistry().getUrlForPath("/msl");
  }

  @Override
  public URL getUrl(final String resource) {
    return configAgent.getEndpointRegistry().getUrl(resource);
  }
}
