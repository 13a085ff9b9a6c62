/*
 * Parses reply text with Gson and returns it only as a JsonObject, turning every failure into
 * ParsingException.
 */
package com.netflix.mediaclient.service.webclient.volley;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Reads a reply's text as a JSON object.
 */
public final class JsonResponseParser {
    private JsonResponseParser() {
    }

    public static JsonObject parse(String response) throws ParsingException {
        try {
            JsonElement element = response == null ? null : JsonParser.parseString(response);
            // Null text, the literal null, or an array or primitive such as "[1]" all end here.
            if (element == null || !element.isJsonObject()) {
                throw new ParsingException("Reply is not a JSON object: " + response);
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            // Only Gson's syntax failures are caught, so the ParsingException thrown above passes
            // through unchanged.
            throw new ParsingException("Reply is not JSON: " + e.getMessage());
        }
    }
}
