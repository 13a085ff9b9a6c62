package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player opened a push notification, at the time the SDK was told of it.
 */
public class PushNotificationAcknowledged extends DiscreteEventTracked {
    private final Long timestamp;

    public PushNotificationAcknowledged(Long timestamp, Data trackingInfo) {
        super(trackingInfo);
        addContextType("PushNotificationAcknowledged");
        this.timestamp = timestamp;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "timestamp", timestamp);
        return json;
    }
}
