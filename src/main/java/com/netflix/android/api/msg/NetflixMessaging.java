package com.netflix.android.api.msg;

/**
 * What the game passes on from notifications: their events, the push token and deep links.
 */
public interface NetflixMessaging {
    void onMessagingEvent(MessagingEventType eventType, String jsonData);

    void onPushToken(String pushDeviceToken);

    void onDeeplinkReceived(String deepLinkURL, boolean processedByGame);

    enum MessagingEventType {
        PushNotificationReceived,
        PushNotificationPresented,
        PushNotificationAcknowledged,
        PushNotificationDismissed,
        PushNotificationIgnored,
        LocalNotificationScheduled
    }
}
