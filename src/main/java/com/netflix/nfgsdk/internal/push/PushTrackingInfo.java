package com.netflix.nfgsdk.internal.push;

import com.netflix.cl.model.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracking information that comes with a notification, as the game hands it over in JSON.
 */
final class PushTrackingInfo extends Data {
    private final String json;

    PushTrackingInfo(String json) {
        this.json = json;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject(json);
    }
}
