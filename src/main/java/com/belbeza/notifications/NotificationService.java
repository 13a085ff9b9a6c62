/*
 * Schedules local notifications with AlarmManager, saves each one as JSON in a private
 * SharedPreferences file keyed by its id, and manages notification channels and remote
 * registration for a plugin host. To schedule, it builds a broadcast Intent aimed at the receiver
 * class chosen at construction, fills it from NotificationWrapper.toBundle, stores the wrapper
 * through stringify, and sets an alarm with a PendingIntent built from the notification id. To
 * cancel, it rebuilds an Intent of the same class with the same id. Entries whose fire date has
 * passed are pruned before scheduling, listing and reading the launch Intent. The host context and
 * compatibility hook are static, so the most recently constructed instance supplies them to every
 * caller, including the static gameWillProcessNotification.
 */
package com.belbeza.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.notifications.Utils.PendingIntentBuilder;
import com.belbeza.notifications.amazon.NullNotificationTokenManager;
import com.belbeza.notifications.container.NotificationChannelContainer;
import com.belbeza.notifications.container.NotificationContainer;
import com.belbeza.notifications.error.InvalidNotificationChannelException;
import com.belbeza.notifications.firebase.FirebaseOptionsValues;
import com.belbeza.nativeshare.utils.ContextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationService implements INotificationTokenManager.IRegisteredCallback {
    public final static String TAG = "GS-Notifications";
    /**
     * Name of the SharedPreferences file that holds scheduled notifications: each key is a
     * notification id as a decimal string, and each value is the JSON from
     * NotificationWrapper.stringify.
     */
    private final static String SCHEDULED_LOCAL_NOTIFICATION = "scheduledLocalNotifications";
    private final INotificationTokenManager remoteNotifications;
    private NotificationManager notificationManager;
    /**
     * Static, so the static gameWillProcessNotification can reach it; each construction replaces
     * the previous value.
     */
    private static INotificationCompatibility compatibility;
    private static IPluginContext _context;
    private ContextUtils utils;
    /**
     * Extras that cleanIntent removes from the launch Intent once it has been read. Because
     * userInfo is among them, a second getNotification call on the same Intent returns null
     * instead of reporting the notification again.
     */
    private final String[] notiExtras = {"fireDate", "userInfo", "alertBody", "alertTitle", "image", "pushid", "color", "openApp", "bundle", "notification"};
    /**
     * Fixed at construction, so scheduling and cancelling always build Intents for the same
     * receiver class, which the alarm match depends on.
     */
    private final Class<?> intentClass;

    public NotificationService(IPluginContext context, INotificationCompatibility compat) {
        this(context, compat, null);
    }

    /**
     * The static context must be assigned before getAlarmReceiverClass runs, because isAmazon
     * reads the SKProvider property through utils, which is built from that context.
     */
    public NotificationService(IPluginContext context, INotificationCompatibility compat, FirebaseOptionsValues values) {
        compatibility = compat;
        _context = context;

        utils = ContextUtils.get(context.getActivity().getBaseContext());
        this.intentClass = getAlarmReceiverClass();

        // Registration, unregistration and token lookup all go through this manager.
        this.remoteNotifications = new NullNotificationTokenManager();
    }

    /**
     * Does nothing when the Intent has no extras bundle; otherwise it removes only the listed keys
     * that are present.
     */
    private void cleanIntent(Intent intent) {
        if (intent.getExtras() != null) {
            for (String key : notiExtras) {
                if (intent.hasExtra(key)) {
                    intent.removeExtra(key);
                }
            }
        }
    }

    /**
     * Returns false until some instance has set the compatibility hook; after that, the game's
     * hook decides.
     */
    public static boolean gameWillProcessNotification(NotificationContainer info) {
        return compatibility != null && compatibility.gameWillProcessNotification(info);
    }

    private Class getAlarmReceiverClass() {
        if (isAmazon()) {
            return AmazonAlarmReceiver.class;
        }

        return AlarmReceiver.class;
    }

    /**
     * Returns null below API 26, where channels do not exist, or when the system service is
     * unavailable; every channel method treats null as nothing to do. The manager is cached in the
     * field that notificationsAllowed also fills.
     */
    private NotificationManager getNotificationManagerForChannels() {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }

        if (notificationManager == null) {
            notificationManager = _context.getActivity().getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                Logger.error("Couldn't create a NotificationManager");

                return null;
            }
        }

        return notificationManager;
    }

    private boolean isAmazon() {
        // The receiver choice depends only on this property matching the literal, ignoring case.
        return "AMAZON".equalsIgnoreCase(utils.getRequiredProperty("SKProvider"));
    }

    /**
     * A linear scan over the app's channels; always false below API 26 or without a manager.
     */
    private boolean notificationChannelExists(String channelId) {
        NotificationManager mgr = getNotificationManagerForChannels();
        if (mgr != null) {
            for (NotificationChannel channel : mgr.getNotificationChannels()) {
                if (channel.getId().equals(channelId)) {
                    return true;
                }
            }
        }

        return false;
    }

    private NotificationWrapper processLocalNotification(Intent intent) {
        // An Intent carrying an extraData string is rebuilt from that JSON; any other Intent is
        // read extra by extra.
        if (intent.hasExtra("extraData")) {
            return new NotificationWrapper(intent.getStringExtra("extraData"));
        } else {
            return new NotificationWrapper(intent);
        }
    }

    /**
     * The key is the id, so saving id 7 again overwrites the earlier entry under "7" rather than
     * adding a second one. apply writes to disk asynchronously.
     */
    private void saveLocalNotification(NotificationWrapper info) {
        SharedPreferences prefs = _context.getActivity().getSharedPreferences(SCHEDULED_LOCAL_NOTIFICATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String notificationId = Integer.toString(info.container.getId());
        Logger.debug("Saving scheduled local notification. id: %s, fire date: %d", notificationId, info.container.fireDate);
        editor.putString(notificationId, info.stringify());
        editor.apply();
    }

    /**
     * Both branches use RTC_WAKEUP, so triggerAtMillis is wall-clock epoch milliseconds, and the
     * alarm wakes the device. setExact is used from API 23 up; set is used below that.
     */
    private void setLocalNotification(long triggerAtMillis, PendingIntent intent) {
        AlarmManager alarmMgr = (AlarmManager) _context.getActivity().getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        }
    }

    // Public.

    public void cancelAllLocalNotifications() {
        // Walks the stored entries and, for each, cancels its alarm by rebuilding a PendingIntent
        // with the receiver class and the stored id, then removes the entry. An alarm with no
        // stored entry is not reached here.
        Activity activity = _context.getActivity();
        SharedPreferences prefs = activity.getSharedPreferences(SCHEDULED_LOCAL_NOTIFICATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            NotificationWrapper info = new NotificationWrapper((String) entry.getValue());

            Intent intent = new Intent(activity, intentClass);

            PendingIntent pendingIntent = PendingIntentBuilder.builder()
                    .setBroadcast()
                    .setContext(activity)
                    .setIntent(intent)
                    .setId(info.container.getId())
                    .setFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                    .build();

            alarmMgr.cancel(pendingIntent);
            Logger.debug("Cancelling all local notifications, current with key %s", entry.getKey());
            editor.remove(entry.getKey());
        }
        editor.apply();
    }

    /**
     * The alarm is matched by receiver class and id alone; the Intent carries no extras, since
     * extras take no part in PendingIntent matching.
     */
    public void cancelLocalNotification(int id) {
        Activity activity = _context.getActivity();

        AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, intentClass);
        PendingIntent pendingIntent = PendingIntentBuilder.builder()
                .setBroadcast()
                .setContext(activity)
                .setIntent(intent)
                .setId(id)
                .build();
        alarmMgr.cancel(pendingIntent);
    }

    public void clearBadgeCount() {
        Notifier.clearBadgeCount(_context.getActivity());
    }

    /**
     * An entry is dropped once now >= fireDate; for example, an entry with fireDate 1000 goes as
     * soon as the clock reads 1000. A repeating notification is saved with its first fire date, so
     * it also leaves the store after that date.
     */
    public void clearOldLocalNotifications() {
        SharedPreferences prefs = _context.getActivity().getSharedPreferences(SCHEDULED_LOCAL_NOTIFICATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Date now = new Date();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            NotificationWrapper info = new NotificationWrapper((String) entry.getValue());
            if (now.getTime() >= info.container.fireDate) {
                Logger.debug("Removing old local notification with key " + info.container.getId());
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    public void clearShowingNotifications() {
        // Removes every notification this app currently shows, whether it came from a local alarm
        // or from a push.
        NotificationManager mgr = (NotificationManager) _context.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancelAll();
    }

    /**
     * Below API 26 this returns silently. When the container yields a group, the group is attached
     * to the channel and created before the channel.
     */
    public void createNotificationChannel(NotificationChannelContainer info) {
        NotificationManager mgr = getNotificationManagerForChannels();
        if (mgr == null) {
            return;
        }
        NotificationChannel channel = info.generateChannel();
        NotificationChannelGroup group = info.generateGroup();
        if (group != null) {
            channel.setGroup(group.getId());
            mgr.createNotificationChannelGroup(group);
        }

        mgr.createNotificationChannel(channel);
        Logger.debug("Created channel %s", info.toJson());
    }

    public void deleteChannel(String channelId) {
        NotificationManager mgr = getNotificationManagerForChannels();
        if (mgr == null) {
            return;
        }

        mgr.deleteNotificationChannel(channelId);
        Logger.debug("Deleted channel with id %s", channelId);
    }

    public NotificationWrapper getNotification() {
        // Reads the Intent that launched the activity.
        Intent intent = _context.getActivity().getIntent();
        NotificationWrapper info = null;
        String pushId = intent.getExtras() != null ? intent.getExtras().getString("pushid") : null;
        // A nonempty pushid sends OPEN_PUSH tracking even when no userInfo is present.
        if (pushId != null && !pushId.isEmpty()) {
            ServerNotification.get().sendPushTracking(_context.getActivity(), pushId, "OPEN_PUSH");
        }

        if (intent.hasExtra("userInfo")) {
            Logger.debug(intent.getStringExtra("userInfo"));

            // A pushid together with the notification flag set by toBundle is read from extras and
            // marked as a push; everything else goes through the local path, including the
            // extraData JSON case.
            if (pushId != null && NotificationWrapper.canBuildFromIntent(intent)) {
                info = new NotificationWrapper(intent);
                info.container.push = true;
            } else {
                info = processLocalNotification(intent);
            }
        }
        // Pruning and stripping run whether or not a notification was found, so a later call on
        // the same Intent finds nothing.
        clearOldLocalNotifications();
        cleanIntent(intent);

        if (info != null && info.container.userInfo != null) {
            return info;
        }

        return null;
    }

    /**
     * Returns null below API 26. For each channel, the group's display name is found by scanning
     * every group for a matching id; a channel without a group gets null for both groupId and
     * groupName.
     */
    public NotificationChannelContainer[] getNotificationChannels() {
        NotificationManager mgr = getNotificationManagerForChannels();
        if (mgr == null) {
            return null;
        }
        ArrayList<NotificationChannelContainer> ret = new ArrayList<>();
        for (NotificationChannel channel : mgr.getNotificationChannels()) {
            String groupId = channel.getGroup();
            String groupName = null;

            if (groupId != null) {
                List<NotificationChannelGroup> groups = mgr.getNotificationChannelGroups();
                for (NotificationChannelGroup group : groups) {
                    if (group.getId().equals(groupId)) {
                        groupName = group.getName().toString();

                        break;
                    }
                }
            }

            ret.add(new NotificationChannelContainer(channel.getId(),
                    channel.getName().toString(),
                    channel.getDescription(),
                    groupId,
                    groupName));
        }

        return ret.toArray(new NotificationChannelContainer[ret.size()]);
    }

    public String getRegistrationToken() {
        return remoteNotifications.getDeviceToken();
    }

    /**
     * Prunes expired entries first, then returns each remaining entry as the map from getMap, in
     * the iteration order of SharedPreferences.getAll rather than by fire date.
     */
    public List<?> getScheduledLocalNotifications() {
        clearOldLocalNotifications();
        List<Object> ret = new ArrayList<>();
        SharedPreferences prefs = _context.getActivity().getSharedPreferences(SCHEDULED_LOCAL_NOTIFICATION, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            NotificationWrapper info = new NotificationWrapper((String) entry.getValue());
            ret.add(info.getMap());
        }

        return ret;
    }

    public boolean notificationsAllowed() {
        // Looked up here when getNotificationManagerForChannels has not cached a manager yet.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) _context.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager == null) {
            return false;
        }
        // Below API 24 (N), areNotificationsEnabled cannot be queried, so any existing manager
        // counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        } else {
            return notificationManager.areNotificationsEnabled();
        }
    }

    /**
     * Called by the token manager when registration completes; it forwards a REGISTERED event with
     * no payload to the plugin host.
     */
    @Override
    public void onRegistered() {
        _context.event(new PluginEvent("REGISTERED", null, null));
    }

    public void registerForRemoteNotifications() {
        remoteNotifications.register(this);
    }

    /**
     * On API 26 and up, a missing channel throws InvalidNotificationChannelException before
     * anything is saved or scheduled.
     */
    public void setLocalNotification(NotificationWrapper info) {
        Activity activity = _context.getActivity();

        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = info.container.channelId;
            if (!notificationChannelExists(channelId)) {
                String errorMsg = String.format("Notification channel %s does not exist!", channelId);
                Logger.error(errorMsg);

                throw new InvalidNotificationChannelException(channelId);
            }
        }

        Intent intent = new Intent(activity, intentClass);
        intent.putExtras(info.toBundle());

        // Pruning runs before the save, so this call never removes the entry it is about to write,
        // even when its fire date has already passed.
        clearOldLocalNotifications();
        saveLocalNotification(info);
        PendingIntent pendingIntent = PendingIntentBuilder.builder()
                .setBroadcast()
                .setContext(activity)
                .setIntent(intent)
                .setId(info.container.getId())
                .setFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                .build();

        setLocalNotification(info.container.fireDate, pendingIntent);
    }

    /**
     * Uses the same channel check and storage as setLocalNotification, but the alarm starts at
     * fireDate and repeats every interval milliseconds; on current platform versions setRepeating
     * is inexact.
     */
    public void setRepeatingLocalNotification(NotificationWrapper info, long interval) {
        Activity activity = _context.getActivity();

        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = info.container.channelId;
            if (!notificationChannelExists(channelId)) {
                String errorMsg = String.format("Notification channel %s does not exist!", channelId);
                Logger.error(errorMsg);

                throw new InvalidNotificationChannelException(channelId);
            }
        }

        AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(activity, intentClass);
        intent.putExtras(info.toBundle());

        clearOldLocalNotifications();
        saveLocalNotification(info);
        PendingIntent pendingIntent = PendingIntentBuilder.builder()
                .setBroadcast()
                .setContext(activity)
                .setIntent(intent)
                .setId(info.container.getId())
                .setFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                .build();
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, info.container.fireDate, interval, pendingIntent);
    }


    public void unregisterForRemoteNotifications() {
        remoteNotifications.unregister();
    }
}
