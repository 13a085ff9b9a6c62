/*
 * Logs a scheduled local notification with its id, its type and a timestamp. The tracking info
 * goes to DiscreteEventTracked, which writes it under trackingInfo before this class adds its own
 * keys.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game scheduled a local notification: its id and type, at the time the SDK was told of it.
 */
public class LocalNotificationScheduled extends DiscreteEventTracked {
    private final String notificationId;
    private final String notificationType;
    /**
     * A null timestamp is left out of the JSON, because addObjectToJson skips null values.
     */
    private final Long timestamp;

    public LocalNotificationScheduled(String notificationId, String notificationType, Long timestamp,
            Data trackingInfo) {
        // Java requires the super call to come first, and this is where the parent's trackingInfo
        // is set; it is serialized only by the parent's toJSONObject.
        super(trackingInfo);
        addContextType("LocalNotificationScheduled");
        this.notificationId = notificationId;
        this.notificationType = notificationType;
        this.timestamp = timestamp;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // The parent's result already holds trackingInfo, nested as that Data's own JSON when it
        // is not null.
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "notificationId", notificationId);
        addStringToJson(json, "notificationType", notificationType);
        ExtCLUtils.addObjectToJson(json, "timestamp", timestamp);
        return json;
    }
}
