package com.netflix.mediaclient.service.msl.graphql;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a GraphQL request body: a request already written as JSON (query, operation name and
 * variables) stays as it is; a bare query becomes {"query": ...}.
 */
public final class GraphQLPayload {
    private GraphQLPayload() {
    }

    public static String format(String request) {
        String text = request.trim();
        if (text.startsWith("{")) {
            return text;
        }
        try {
            return new JSONObject().put("query", text).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
