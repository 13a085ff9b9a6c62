package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push notification was dismissed or left unanswered, at the time the SDK was told of it.
 */
public class PushNotificationDismissed extends DiscreteEventTracked {
    private final Long timestamp;

    public PushNotificationDismissed(Long timestamp, Data trackingInfo) {
        super(trackingInfo);
        addContextType("PushNotificationDismissed");
        this.timestamp = timestamp;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "timestamp", timestamp);
        return json;
    }
}
