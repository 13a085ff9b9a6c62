package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A discrete event that carries the tracking info of what it is about, such as a notification.
 */
public class DiscreteEventTracked extends DiscreteEvent {
    private final Data trackingInfo;

    public DiscreteEventTracked(Data trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "trackingInfo", trackingInfo);
        return json;
    }
}
