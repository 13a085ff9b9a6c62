/*
 * Builds and posts Android notifications from a NotificationModel and keeps the launcher badge in
 * step through ShortcutBadger. createNotificationBuilder assembles a NotificationCompat.Builder
 * with the icon, defaults, sound, light, either the model's own customization or a big-picture or
 * big-text style, and the content Intent. setNotificationMessage then applies the badge count and
 * posts the built Notification under an id chosen by the caller. getBitmapFromURL downloads
 * synchronously, so building a notification with image URLs blocks the calling thread for each
 * download.
 */
package com.belbeza.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.nativeshare.utils.ContextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Notifier {

    // Public properties.

    public static final String SMALL_ICON = "ic_gcm_notification";

    /**
     * Both flags start true, and nothing in this class changes them, so sound and light are always
     * applied.
     */
    private static boolean light;
    private static boolean sound;

    // Static constructor.

    static {
        light = true;
        sound = true;
    }

    // Private.

    @SuppressWarnings("deprecation")
    private static int appIcon(Context context) {
        int applicationIcon = 0;
        String packageName = context.getApplicationContext().getPackageName();
        try {
            ApplicationInfo info = context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            applicationIcon = info.icon;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.debug(exception.toString(), exception.fillInStackTrace());

            exception.printStackTrace();
        }

        return applicationIcon;
    }

    // Public.

    public static void clearBadgeCount(Context context) {
        ShortcutBadger.removeCount(context);
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context ctx, PendingIntent intent, NotificationModel notification) {
        // Vibration is removed from the defaults when the app lacks the VIBRATE permission; all
        // other defaults stay.
        int defaults = PackageManager.PERMISSION_GRANTED == ctx.getPackageManager().checkPermission("android.permission.VIBRATE", ctx.getPackageName())
                ? NotificationCompat.DEFAULT_ALL
                : NotificationCompat.DEFAULT_ALL & ~NotificationCompat.DEFAULT_VIBRATE;

        int icon = ContextUtils.get(ctx).getDrawable("GCMNotificationIcon", SMALL_ICON);
        // A drawable lookup result of 0 falls back to the application's own icon.
        int notificationIcon = icon == 0 ? Notifier.appIcon(ctx) : icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, notification.channelId)
                .setSmallIcon(notificationIcon)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setContentTitle(notification.alertTitle)
                .setContentText(notification.alertBody)
                .setTicker(notification.alertBody)
                .setNumber(notification.badgeCount > -1 ? notification.badgeCount : 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notification.channelId);
        }

        // A color of 0 means unset and leaves the system color in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && notification.color != 0) {
            builder.setColor(notification.color);
        }
        if (Notifier.sound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if (Notifier.light) {
            int color = 0x00ff00;
            // The alpha byte is forced to 0xff so the green LED color is opaque; the light stays
            // on for 3000 ms and off for 3000 ms.
            builder.setLights((0xff << 24) | color, 3000, 3000);
        }

        boolean canUseStyle = true;
        if (notification.isCustomized()) {
            // customize returns true when it applied its own layout; only when it did not are the
            // simple styles below used.
            canUseStyle = !notification.customize(ctx, builder);
        }

        if (canUseStyle) {
            // A model with no simple fallback yields null, so callers must handle a null builder.
            if (!notification.definesSimpleCustomization()) {
                Log.w(NotificationService.TAG, "The notification cannot fallback to a simple one!");
                return null;
            }

            boolean isLargePictureAvailable = false;
            if (notification.largeImage != null && !notification.largeImage.isEmpty()) {
                Bitmap bm = Notifier.getBitmapFromURL(notification.largeImage);
                if (bm != null) {
                    isLargePictureAvailable = true;
                    Bitmap largeIcon = bm;
                    // The large icon is downloaded separately only when its URL is nonempty and
                    // differs from the big picture; if that download fails, the big picture is
                    // reused as the icon.
                    if (!notification.largeImage.equals(notification.largeIcon) &&
                            notification.largeIcon != null && !notification.largeIcon.isEmpty()) {

                        largeIcon = Notifier.getBitmapFromURL(notification.largeIcon);
                        if (largeIcon == null) {
                            largeIcon = bm;
                        }
                    }

                    builder.setLargeIcon(largeIcon);
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                            .bigPicture(bm)
                            .setSummaryText(notification.alertBody)
                            .bigLargeIcon(null);
                    builder.setStyle(style);
                }
            }

            Logger.debug("Uses big image: " + isLargePictureAvailable);
            // Big text is the fallback whenever there is no image URL or the image failed to
            // download.
            if (!isLargePictureAvailable) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                        .bigText(notification.alertBody);
                builder.setStyle(bigTextStyle);
            }
        }

        builder.setContentIntent(intent);

        return builder;
    }

    /**
     * Sets a 5-second connect timeout but no read timeout. Any failure, including a malformed URL
     * or an HTTP error, is caught and returns null, and decodeStream also returns null for data it
     * cannot decode. The stream and connection are closed in every case.
     */
    public static Bitmap getBitmapFromURL(final String url) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(5000);
            connection.connect();

            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);

            return bitmap;
        } catch (Throwable exception) {
            Logger.error(exception.getMessage(), exception);

            exception.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    public static void setNotificationMessage(Context context, Notification notification, int notificationId, int count) {
        // These LED timings overwrite whatever the builder set through setLights.
        notification.ledOnMS = 200;
        notification.ledOffMS = 200;

        // A negative count leaves the badge untouched. For one manufacturer, matched by name, the
        // count is attached to the notification itself; on all others, it is applied to the
        // launcher directly.
        if (count > -1) {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                ShortcutBadger.applyNotification(context, notification, count);
            } else {
                ShortcutBadger.applyCount(context, count);
            }
        }

        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr != null) {
            // Posting again with the same id replaces the notification already shown.
            mgr.notify(notificationId, notification);
        } else {
            Logger.error("setNotificationMessage: NotificationManager is null!");
        }
    }
}
