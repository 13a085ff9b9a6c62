package com.netflix.mediaclient.service.msl.graphql;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.request.NetflixDataRequest;
import com.netflix.mediaclient.service.msl.volley.MslVolleyRequest;

/**
 * A GraphQL request carried by MSL whose reply parses into a typed result. Its body is
 * {@link #serializeRequest}, by default the payload of {@link #requestBody}; it goes under its
 * operation name.
 */
public abstract class GraphQLMslRequest<T> extends MslVolleyRequest<T> implements NetflixDataRequest {
    public abstract String operationName();

    public abstract String requestBody();

    public Object requestType() {
        return null;
    }

    public String serializeRequest() {
        return GraphQLPayload.format(requestBody());
    }

    @Override
    protected final String logRequestBody() {
        return serializeRequest();
    }

    @Override
    public String getName() {
        return operationName();
    }

    @Override
    protected abstract T parseResponse(String response) throws com.android.volley.VolleyError;

    @Override
    protected abstract void onSuccess(T response);

    protected abstract void onError(Status status);

    @Override
    protected final void onStatusFailure(Status status) {
        onError(status);
    }
}
