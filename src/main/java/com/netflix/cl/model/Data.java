/*
 * Subclasses add their type names through addContextType in call order. toJSONObject writes these
 * names as the "type" array, and subclasses then add their own fields, strings through
 * addStringToJson.
 */
package com.netflix.cl.model;

import com.netflix.cl.util.ExtCLUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A client-log item: its types, most specific last, and the fields each subclass adds to its JSON.
 */
public class Data {
    private final List<String> contextTypes = new ArrayList<>();

    protected final void addContextType(String type) {
        if (type != null && !type.isEmpty()) {
            contextTypes.add(type);
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // An item with no types gets no "type" key at all, not an empty array.
        if (!contextTypes.isEmpty()) {
            json.put("type", new JSONArray(contextTypes));
        }
        return json;
    }

    protected static void addStringToJson(JSONObject json, String key, String value) throws JSONException {
        ExtCLUtils.addObjectToJson(json, key, value);
    }
}
