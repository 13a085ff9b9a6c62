package com.netflix.mediaclient.service.msl.graphql;

import com.netflix.mediaclient.service.msl.request.MslRequest;

/**
 * A GraphQL request carried by MSL that writes its own body ({@link #getRequestBody}) and parses its
 * reply with {@link #parse}.
 */
public abstract class GraphQLRequest extends MslRequest {
    protected abstract Object parse(String response) throws com.android.volley.VolleyError;

    @Override
    protected final Object parseResult(String response) throws com.android.volley.VolleyError {
        return parse(response);
    }
}
