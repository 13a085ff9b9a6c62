/*
 * AlarmReceiver variant that builds and posts the notification itself instead of deferring to
 * Notifier. Its builder takes the small icon named by the GCMNotificationIcon meta-data key,
 * falling back to ic_gcm_notification, along with the model's channel, title and body. Posting
 * adds default sound and LED timing, then notifies under the message id.
 */
package com.belbeza.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.nativeshare.utils.ContextUtils;

public class AmazonAlarmReceiver extends AlarmReceiver {

    @Override
    protected NotificationCompat.Builder createNotificationBuilder(Context context, NotificationWrapper notificationWrapper, PendingIntent pendingIntent) {

        int iconResId = ContextUtils.get(context).getDrawable("GCMNotificationIcon", "ic_gcm_notification");

        return new NotificationCompat.Builder(context, notificationWrapper.container.channelId)
                .setSmallIcon(iconResId)
                .setContentTitle(notificationWrapper.container.alertTitle)
                .setContentText(notificationWrapper.container.alertBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    @Override
    protected void setNotificationMessage(Context context, Notification notification, int messageId, int badgesNumber) {
        // Sound is OR-ed into the existing defaults, so flags the builder already set are kept.
        // The LED is on and off for 200 ms each.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.ledOnMS = 200;
        notification.ledOffMS = 200;

        NotificationManager nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (nM != null) {
            // Posting with an id already showing replaces that earlier notification.
            nM.notify(messageId, notification);
        } else {
            Logger.error("setNotificationMessage: NotificationManager is null!");
        }
    }
}
