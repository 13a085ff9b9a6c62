package com.belbeza.notifications.error;

/**
 * A notification names a channel that has not been created.
 */
public class InvalidNotificationChannelException extends RuntimeException {

    public InvalidNotificationChannelException(String channelId) {
        super(String.format("Notification channel %s does not exist!", channelId));
    }
}
