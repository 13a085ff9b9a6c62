package com.netflix.cl.util;

import com.netflix.cl.model.Data;
import com.netflix.cl.model.game.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers that put client-log values into event JSON.
 */
public final class ExtCLUtils {
    private ExtCLUtils() {
    }

    /** Puts the value under the key: a Data as its JSON, an enum by name; a null value is left out. */
    public static void addObjectToJson(JSONObject json, String key, Object value) throws JSONException {
        if (value == null) {
            return;
        }
        if (value instanceof Data) {
            json.put(key, ((Data) value).toJSONObject());
        } else if (value instanceof Enum) {
            json.put(key, ((Enum<?>) value).name());
        } else {
            json.put(key, value);
        }
    }

    public static void addJsonToJson(JSONObject json, String key, JSONObject value) throws JSONException {
        addObjectToJson(json, key, value);
    }

    public static void addJsonArrayToJson(JSONObject json, String key, JSONArray value) throws JSONException {
        addObjectToJson(json, key, value);
    }

    /** An error entry for the throwable, which gives the code when none is given. */
    public static Data toError(String errorName, String errorCode, Throwable throwable) {
        return new Error(errorName, errorCode != null || throwable == null ? errorCode : throwable.toString(), null, null);
    }
}
