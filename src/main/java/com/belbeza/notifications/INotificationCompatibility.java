package com.belbeza.notifications;

import com.belbeza.notifications.container.NotificationContainer;

/**
 * Asks the game whether it takes a notification itself instead of the system showing it.
 */
public interface INotificationCompatibility {

    boolean gameWillProcessNotification(NotificationContainer container);
}
