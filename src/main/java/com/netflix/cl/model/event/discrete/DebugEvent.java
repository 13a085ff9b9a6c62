package com.netflix.cl.model.event.discrete;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A debugging record the SDK logs as it is, such as its initialization or a logout and their details.
 */
public class DebugEvent extends DiscreteEvent {
    private final JSONObject data;

    public DebugEvent(JSONObject data) {
        addContextType("DebugEvent");
        this.data = data;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }
}
