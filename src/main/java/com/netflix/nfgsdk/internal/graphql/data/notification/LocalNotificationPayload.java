package com.netflix.nfgsdk.internal.graphql.data.notification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game tells of a local notification it scheduled: its id and type.
 */
public final class LocalNotificationPayload {
    public final String notificationId;
    public final String notificationType;

    public LocalNotificationPayload(String json) throws JSONException {
        JSONObject payload = new JSONObject(json);
        this.notificationId = payload.optString("notificationId", null);
        this.notificationType = payload.optString("notificationType", null);
    }
}
