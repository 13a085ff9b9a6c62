package com.netflix.mediaclient.service.msl.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Request;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.util.l10n.RawResponse;
import com.netflix.mediaclient.util.l10n.RequestResult;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request that goes through the network agent's queue and is carried by MSL: {@link MslHttpStack}
 * answers it with {@link #getMslResponse} instead of opening a connection. Its body is the JSON
 * that {@link #getLogJson} gives, its reply text goes to {@link #parseResponse}, and the result or
 * the failure's status to {@link #onSuccess} or {@link #onStatusFailure} on the delivery thread.
 */
public abstract class MslVolleyRequest<R> extends com.netflix.android.volley.Request<R> {
    private com.netflix.msl.client.Request$ResourceLocationType mslClient;
    private Object requestData;
    private String mslUser;

    public MslVolleyRequest() {
        super(Method.POST, "", null);
    }

    /** The MSL client that carries the request; the MSL agent sets it before the request is queued. */
    public void setMslClient(com.netflix.msl.client.Request$ResourceLocationType mslClient) {
        this.mslClient = mslClient;
    }

    public final void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    /** What goes with the request for the MSL agent, such as the profile a sign-in's user data goes under. */
    public final Object getRequestData() {
        return requestData;
    }

    /** The MSL user the request is sent for; without one it goes under its name. */
    public final void setMslUser(String mslUser) {
        this.mslUser = mslUser;
    }

    /** The request body, as text. */
    protected abstract String logRequestBody();

    protected abstract R parseResponse(String response) throws VolleyError;

    protected abstract void onSuccess(R result);

    protected abstract void onStatusFailure(Status status);

    /** Adds the request's own headers. */
    protected void populateHeaders(Map<String, String> headers) {
    }

    /** The request body sent through MSL. */
    public String getLogJson() {
        return logRequestBody();
    }

    /** The name the request goes under. */
    public abstract String getName();

    /** Sends the body with the headers through the MSL client, under the request's name. */
    public RawResponse getMslResponse(Map<String, String> headers) throws IOException {
        if (mslClient == null) {
            throw new IOException("No MSL client for " + getName());
        }
        Map<String, String> requestHeaders = new HashMap<>(headers);
        populateHeaders(requestHeaders);
        String body = getLogJson();
        try {
            RequestResult result = mslClient.values(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8),
                    requestHeaders, mslUser != null ? mslUser : getName(), null, null);
            return new RawResponse(result.headers, result.body);
        } catch (MslException e) {
            throw new IOException(e);
        }
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(parseResponse(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (VolleyError e) {
            return Response.error(e);
        }
    }

    @Override
    protected void deliverResponse(R result) {
        onSuccess(result);
    }

    @Override
    public void deliverError(VolleyError error) {
        Request status = new Request(StatusCode.NETWORK_ERROR);
        status.values(error.getMessage());
        onStatusFailure(status);
    }
}
