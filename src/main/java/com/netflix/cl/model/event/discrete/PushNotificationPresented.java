/*
 * Logs that a push notification was presented: a timestamp plus the tracking info, which the
 * parent class serializes.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push notification was shown, at the time the SDK was told of it.
 */
public class PushNotificationPresented extends DiscreteEventTracked {
    private final Long timestamp;

    public PushNotificationPresented(Long timestamp, Data trackingInfo) {
        // Passes the tracking info up so that DiscreteEventTracked writes it.
        super(trackingInfo);
        addContextType("PushNotificationPresented");
        this.timestamp = timestamp;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // A null timestamp adds no key.
        ExtCLUtils.addObjectToJson(json, "timestamp", timestamp);
        return json;
    }
}
