/*
 * Reads typed values out of Gson JSON objects through one shared Gson instance built with default
 * settings, so every caller parses the same way.
 */
package com.netflix.mediaclient.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.IncompleteAnnotationException;

public final class JsonHelper {
    private static final Gson GSON = new GsonBuilder().create();

    public static boolean isEmpty(final JsonObject json) {
        return json.isJsonNull() || json.toString().equals("{}");
    }

    /**
     * Returns null when the field is absent or when binding hits either of the two caught errors;
     * any other exception from Gson reaches the caller.
     */
    public static <T> T fromJsonField(final JsonObject jsonObject, final String elementName, final Class<T> objClass) {
        if (jsonObject.has(elementName)) {
            JsonElement element = jsonObject.get(elementName);
            try {
                return getGson().fromJson(element, objClass);
            } catch (final IncompatibleClassChangeError ICCE) {
                // falls through to return null
            } catch (final IncompleteAnnotationException SNFE) {
                // falls through to return null
            }
        }

        return null;
    }

    public static Gson getGson() {
        return GSON;
    }
}
