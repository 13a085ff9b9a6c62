/*
 * Shows an incoming push message as a system notification unless the game side claims it. When
 * NotificationService says the game will process the message, only a SEND_PUSH tracking ping is
 * sent. Otherwise the message fields are put on an intent that opens either the app launch
 * activity or OpenPushActivity with the bundle as "url". That intent is wrapped in a PendingIntent
 * whose request code is the userInfo hash. Notifier builds the notification, tracking is sent, and
 * Notifier posts it under that same hash.
 */
package com.belbeza.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.notifications.Utils.PendingIntentBuilder;
import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.nativeshare.utils.ContextUtils;

public class PushMessagesHandler {

    public static void processMessage(Context context, NotificationModel notification, String pushid) {
        // A claimed message is still tracked as SEND_PUSH, the same event a displayed notification
        // sends.
        if (NotificationService.gameWillProcessNotification(notification)) {
            ServerNotification.get().sendPushTracking(context, pushid, ServerNotification.TRACK_EVENT_CD_SEND);
            return;
        }

        ContextUtils utils = ContextUtils.get(context);

        // Only a null title falls back to the application name; an empty title is kept.
        String notificationTitle = notification.alertTitle != null ? notification.alertTitle : utils.getApplicationName();
        String notificationText = notification.alertBody;

        // A null or empty body drops the message before any tracking is sent.
        if (notificationText == null || notificationText.length() == 0) {
            Logger.warn("Ignoring empty notification");
            return;
        }

        Intent intent;

        // Set intent destination
        if (notification.bundle == null) {
            // Opens the application itself
            intent = utils.getLaunchIntent();
        } else {
            // Opens a web site first
            intent = new Intent(context, OpenPushActivity.class);
            intent.putExtra("url", notification.bundle);
        }


        intent.putExtra("pushid", pushid);
        intent.putExtra("alertTitle", notificationTitle);
        intent.putExtra("alertBody", notificationText);
        intent.putExtra("notification", true);
        intent.putExtra("userInfo", notification.userInfo);
        notification.populateWithCustomizationParams(intent);
        intent.putExtra("openApp", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code comes from userInfo.hashCode(), and FLAG_UPDATE_CURRENT is set. A later
        // message whose userInfo has the same hash reuses this PendingIntent and replaces its
        // extras with the newer ones.
        final PendingIntent contentIntent = PendingIntentBuilder
                .builder()
                .setContext(context)
                .setIntent(intent)
                .setId(notification.userInfo.hashCode())
                .setFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                .build();

        NotificationCompat.Builder notificationBuilder = Notifier.createNotificationBuilder(context, contentIntent, notification);
        // A null builder means nothing is shown and no tracking ping is sent.
        if (notificationBuilder == null) {
            return;
        } else {
            notificationBuilder.setWhen(System.currentTimeMillis());
            Notification n = notificationBuilder.build();
            // Send push-tracking signal
            ServerNotification.get().sendPushTracking(context, pushid, ServerNotification.TRACK_EVENT_CD_SEND);
            // The userInfo hash is passed here as well, so the notification id matches the
            // PendingIntent request code.
            Notifier.setNotificationMessage(context, n, notification.userInfo.hashCode(), notification.badgeCount);
        }
    }
}
