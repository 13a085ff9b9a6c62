package com.netflix.mediaclient.service.msl.request;

import android.content.Context;

import com.netflix.android.volley.AuthFailureError;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.request.NetflixDataRequest;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload;
import com.netflix.mediaclient.service.msl.volley.MslVolleyRequest;
import com.netflix.mediaclient.service.user.MslUserIdentity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A request to the SDK's backend that MSL carries. The MSL agent prepares it (context, the
 * configuration agent, its MSL client) before the network agent queues it. Its body is the GraphQL
 * payload of {@link #getQuery} with the operation name, or its configuration keys; it goes under
 * its path when it has one, else under its request name. The reply text is parsed by
 * {@link #parseResponse} and handed to {@link #onSuccess}; a failure's status goes to
 * {@link #onError}.
 */
public abstract class MslRequest extends MslVolleyRequest<Object> implements NetflixDataRequest {
    protected Context context;
    protected ConfigurationAgent serviceAgent;
    private Map<String, String> authData;
    private MslUserIdentity userIdentity;

    /** Called by the MSL agent before the request is queued. */
    public final void prepare(Context context, ConfigurationAgent configurationAgent) {
        this.context = context;
        this.serviceAgent = configurationAgent;
        setupAuth();
    }

    /** Sets the authentication data that goes with the request; none by default. */
    public void setupAuth() {
    }

    public final void setAuthData(Map<String, String> authData) {
        this.authData = authData;
    }

    /** Adds the request's authentication data to its headers. */
    protected final void addExtras(Map<String, String> headers) {
        if (authData != null) {
            headers.putAll(authData);
        }
    }

    public final void setUserIdentity(MslUserIdentity userIdentity) {
        this.userIdentity = userIdentity;
    }

    /** The user the request is sent for; null for the current one. */
    public final MslUserIdentity getUserIdentity() {
        return userIdentity;
    }

    /** The backend path of a request that has one. */
    public String getPath() {
        return null;
    }

    public String getQuery() {
        return null;
    }

    public String getOperationName() {
        return null;
    }

    public String getRequestName() {
        return getOperationName();
    }

    public Object getRequestType() {
        return null;
    }

    public Object getRefreshTarget() {
        return null;
    }

    public List<String> getRequestKeys() {
        return null;
    }

    public boolean isAuthRequired() {
        return false;
    }

    public boolean usesRequestBody() {
        return true;
    }

    public String serializeRequest() {
        try {
            String query = getQuery();
            JSONObject payload = query != null ? new JSONObject(GraphQLPayload.format(query)) : new JSONObject();
            if (getOperationName() != null && !payload.has("operationName")) {
                payload.put("operationName", getOperationName());
            }
            if (getRequestKeys() != null) {
                payload.put("keys", new JSONArray(getRequestKeys()));
            }
            return payload.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getRequestBody() {
        return serializeRequest();
    }

    @Override
    protected final String logRequestBody() {
        return usesRequestBody() ? getRequestBody() : null;
    }

    @Override
    public String getName() {
        return getPath() != null ? getPath() : getRequestName();
    }

    @Override
    protected void populateHeaders(Map<String, String> headers) {
        try {
            Map<String, String> own = getLogTag();
            if (own != null) {
                headers.putAll(own);
            }
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object parseResponse(String response) throws com.android.volley.VolleyError {
        return parseResult(response);
    }

    protected Object parseResult(String response) throws com.android.volley.VolleyError {
        return response;
    }

    /** Parses a reply that MSL has read as JSON. */
    public Object parseMslResponse(com.netflix.msl.client.values response) throws com.android.volley.VolleyError {
        return parseResponse(response.toString());
    }

    @Override
    protected void onSuccess(Object response) {
        onResponse(response);
    }

    protected void onResponse(Object response) {
    }

    @Override
    protected final void onStatusFailure(Status status) {
        onError(status);
    }

    protected void onError(Status status) {
        onFailure(status);
    }

    protected void onFailure(Status status) {
    }
}
