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
            try {
                if (new JSONObject(text).has("query")) {
                    return text;
                }
            } catch (JSONException e) {
                // not a JSON body: a shorthand query that starts with a brace
            }
        }
        try {
            return new JSONObject().put("query", text).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
