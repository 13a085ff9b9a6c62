package com.netflix.mediaclient.service.webclient.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netflix.android.volley.AuthFailureError;
import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.common.NetworkHelper;
import com.netflix.mediaclient.request.NetflixDataRequest;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.webclient.CredentialAuthorization;
import com.netflix.mediaclient.service.webclient.WebClientConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain web request to the backend that the network agent queues: it goes to the URL it builds
 * on the backend's base URL, signed with the user's credentials when it has them. Its reply text
 * goes to {@link #parseResult}, the result to {@link #onSuccess} and a failure's status to
 * {@link #onFailure}.
 */
public abstract class VolleyWebClientRequest extends com.netflix.android.volley.Request<Object>
        implements NetflixDataRequest {
    private CredentialAuthorization authorization;
    private ConfigurationAgent configurationAgent;
    private WebClientConfig endpointConfig;

    protected VolleyWebClientRequest() {
        super(Method.GET, "", null);
        setShouldCache(false);
    }

    /** The URL of the request on the backend's base URL. */
    public abstract String getUrl(String host);

    public abstract Object parseResult(String response) throws VolleyError;

    public abstract void onSuccess(Object result);

    public abstract void onFailure(Status status);

    /** What the request sends, for the log; nothing for a request without a body. */
    public Object getPayload() {
        return null;
    }

    public boolean hasAuthorization() {
        return authorization != null;
    }

    public void setAuthorization(CredentialAuthorization authorization) {
        this.authorization = authorization;
    }

    public void setConfigurationAgent(ConfigurationAgent configurationAgent) {
        this.configurationAgent = configurationAgent;
    }

    public void setEndpointConfig(WebClientConfig endpointConfig) {
        this.endpointConfig = endpointConfig;
    }

    @Override
    public String getUrl() {
        return endpointConfig == null ? super.getUrl() : getUrl(endpointConfig.getBaseUrl().toString());
    }

    @Override
    public Map<String, String> getLogTag() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        if (authorization != null) {
            authorization.addHeaders(headers);
        }
        return headers;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(parseResult(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (VolleyError e) {
            return Response.error(e);
        }
    }

    @Override
    protected void deliverResponse(Object result) {
        onSuccess(result);
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        VolleyError forkError = error instanceof VolleyError ? (VolleyError) error : new VolleyError(error);
        onFailure(NetworkHelper.errorToRequest(forkError, StatusCode.NETWORK_ERROR));
    }
}
