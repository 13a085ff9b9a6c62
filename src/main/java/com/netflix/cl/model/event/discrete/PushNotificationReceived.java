/*
 * Logs a received push notification with two times, when it was sent and when the SDK heard of it,
 * plus tracking info that the parent writes.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push notification arrived: when it was sent, when the SDK was told of it.
 */
public class PushNotificationReceived extends DiscreteEventTracked {
    /**
     * Both times are boxed, so either one can be absent on its own; a null one gets no key.
     */
    private final Long sentTimestamp;
    private final Long timestamp;

    public PushNotificationReceived(Long sentTimestamp, Long timestamp, Data trackingInfo) {
        super(trackingInfo);
        addContextType("PushNotificationReceived");
        this.sentTimestamp = sentTimestamp;
        this.timestamp = timestamp;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // The two times are written under separate keys, sentTimestamp first and then timestamp,
        // after the parent's trackingInfo.
        ExtCLUtils.addObjectToJson(json, "sentTimestamp", sentTimestamp);
        ExtCLUtils.addObjectToJson(json, "timestamp", timestamp);
        return json;
    }
}
