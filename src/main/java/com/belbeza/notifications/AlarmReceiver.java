/*
 * Turns an alarm broadcast into a posted notification. onReceive stores the context and intent on
 * the receiver and starts an AsyncTask, which keeps the broadcast alive through goAsync. The task
 * rebuilds the notification model from the intent and builds a launch intent carrying its fields.
 * It then passes a builder and pending intent through two protected hooks, which subclasses may
 * override and which by default defer to Notifier. The pending broadcast result is finished in a
 * finally block whether or not anything is shown.
 */
package com.belbeza.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.notifications.Utils.PendingIntentBuilder;
import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.nativeshare.utils.ContextUtils;

import java.lang.ref.WeakReference;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Public fields set in onReceive so the background task can read them from the receiver.
     */
    public Context context;
    public Intent intent;

    /**
     * Hook for subclasses; returning null makes the task skip posting.
     */
    protected NotificationCompat.Builder createNotificationBuilder(Context context,
                                                                   NotificationWrapper notificationWrapper,
                                                                   PendingIntent pendingIntent) {

        return Notifier.createNotificationBuilder(context, pendingIntent, notificationWrapper.container);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("Received notification in AlarmReceiver class");

        this.context = context;
        this.intent = intent;

        // The task's constructor calls goAsync, so that call happens here while onReceive is still
        // running, which goAsync requires.
        new NotificationScheduler(this).execute();
    }

    protected void setNotificationMessage(Context context, Notification notification, int messageId, int badgesNumber) {
        Notifier.setNotificationMessage(context, notification, messageId, badgesNumber);
    }

    private static class NotificationScheduler extends AsyncTask<Void, Void, Void> {

        /**
         * The receiver is also held strongly, with its pending broadcast result, until the task ends.
         */
        private final WeakReference<AlarmReceiver> receiverReference;
        private final AlarmReceiver receiver;
        private final BroadcastReceiver.PendingResult pendingResult;

        NotificationScheduler(AlarmReceiver receiver) {
            receiverReference = new WeakReference<>(receiver);
            this.receiver = receiver;
            pendingResult = receiver.goAsync();
        }

        /**
         * A non-empty extraData string wins as the data source. Otherwise the intent's own extras
         * are used only when its "notification" flag is true. With neither, or with no model
         * inside the wrapper, nothing is shown and an error is logged.
         */
        private void scheduleNotification(AlarmReceiver receiver) {
            Context context = receiver.context;
            Intent intent = receiver.intent;

            String extraData = intent.getStringExtra("extraData");
            NotificationWrapper notificationWrapper = null;
            if (extraData != null && !extraData.equals("")) {
                notificationWrapper = new NotificationWrapper(extraData);
            } else {
                if (intent.getBooleanExtra("notification", false)) {
                    notificationWrapper = new NotificationWrapper(intent);
                }
            }

            if (notificationWrapper != null && notificationWrapper.container != null) {
                NotificationModel container = notificationWrapper.container;

                // The title falls back to the app's label when the model gives none.
                String appName = container.alertTitle != null ? container.alertTitle : ContextUtils.get(context).getApplicationName();
                Intent launchIntent;

                // A non-empty bundle names another package whose launch intent the notification
                // opens.
                if (container.bundle != null && !container.bundle.isEmpty()) {
                    launchIntent = context.getPackageManager().getLaunchIntentForPackage(container.bundle);
                } else {
                    launchIntent = ContextUtils.get(context).getLaunchIntent();
                }
                // Fall back to this app's launch intent when the given package can't be launched
                if (launchIntent == null) {
                    launchIntent = ContextUtils.get(context).getLaunchIntent();
                }

                // These extras reach the activity that tapping the notification opens, along with
                // the customization values the model adds next.
                launchIntent.putExtra("alertTitle", appName)
                        .putExtra("alertBody", container.alertBody)
                        .putExtra("userInfo", container.userInfo)
                        .putExtra("notification", true)
                        .putExtra("openApp", NotificationService.gameWillProcessNotification(container));
                container.populateWithCustomizationParams(launchIntent);

                // FLAG_UPDATE_CURRENT lets a matching earlier pending intent stay in place but
                // take this launch intent's new extras.
                NotificationCompat.Builder builder = receiver.createNotificationBuilder(context, notificationWrapper,
                        PendingIntentBuilder
                                .builder()
                                .setContext(context)
                                .setIntent(launchIntent)
                                .setId(container.getId())
                                .setFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                                .build());


                if (builder != null) {
                    receiver.setNotificationMessage(context,
                            builder.build(),
                            container.getId(),
                            container.badgeCount);
                }
            } else {
                Logger.error("NotificationWrapper.Container is null! Canceling notification.");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A cleared reference means nothing is shown, but the finally block still finishes the
            // broadcast.
            AlarmReceiver receiver = receiverReference.get();
            try {
                if (receiver != null) {
                    scheduleNotification(receiver);
                } else {
                    Logger.error("Instance of Alarm Receiver does not exist! Notification won't be presented");
                }
            } finally {
                if (pendingResult != null) {
                    // Must be called so the system treats the broadcast as handled. Placing it in
                    // finally ensures it runs even when scheduling throws.
                    pendingResult.finish();
                }
            }

            return null;
        }
    }
}
