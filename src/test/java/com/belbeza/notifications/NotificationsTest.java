/*
 * Drives UnityNotificationManager inside a Robolectric activity to check local notifications end
 * to end. Channel groups are set from JSON and listed back as JSON. Scheduling throws unless a
 * channel exists, and each scheduled notification is recorded both as an alarm and as an entry in
 * the scheduledLocalNotifications preferences. Firing an alarm runs the receiver named in its
 * saved intent, which posts through NotificationManager; the tap intent then lets getNotification
 * read the notification back once. A separate test checks that RegistrationUtils keeps a token per
 * sender only for the app version code it was saved under.
 */
package com.belbeza.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.belbeza.gs.plugin.core.context.RecordingPluginContext;
import com.belbeza.nativeshare.utils.ContextUtils;
import com.belbeza.notifications.Utils.RegistrationUtils;
import com.belbeza.notifications.error.InvalidNotificationChannelException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Activity game;
    /**
     * Records the callbacks the manager sends, so tests can check that the callback id given to
     * the constructor comes back.
     */
    private RecordingPluginContext context;
    private ShadowAlarmManager alarms;

    @Before
    public void startTheGame() throws Exception {
        // Resets the ContextUtils static instance so a value cached by an earlier test does not
        // carry over into this one.
        ReflectionHelpers.setStaticField(ContextUtils.class, "instance", null);
        // Runs AsyncTask background work at once on the calling thread instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game's launcher activity, which a tap on a notification opens.
        ComponentName launcher = new ComponentName(game, Activity.class);
        // Registering the activity with a MAIN/LAUNCHER filter lets a lookup of the package's
        // launch activity find it.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(launcher, main);
        context = new RecordingPluginContext(game);
        // getScheduledAlarms on this shadow shows what the manager scheduled, and cancelled alarms
        // drop out of it.
        alarms = shadowOf(game.getSystemService(AlarmManager.class));
    }

    private UnityNotificationManager managerWithDefaultChannel() {
        // 7 is the callback id; the posting test expects it back in the recorded callback.
        UnityNotificationManager manager = new UnityNotificationManager(context, 7);
        // The default channel group must be set before any setNotification call, or scheduling
        // throws InvalidNotificationChannelException.
        manager.setDefaultChannelGroup("{\"name\":\"News\"}");
        return manager;
    }

    /** The alarm fires: its receiver posts the notification. */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // The PendingIntent keeps the intent it was made with, and its component names the
        // receiver class, so one helper serves every AlarmReceiver type.
        Intent delivered = shadowOf(alarm.operation).getSavedIntent();
        Class<?> receiver = Class.forName(delivered.getComponent().getClassName());
        ((AlarmReceiver) receiver.getDeclaredConstructor().newInstance()).onReceive(game.getApplicationContext(), delivered);
        // Runs work queued on the main looper so the notification is posted before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        // Uses the id extra the scheduler put in the intent; if that extra is absent, 0 is used
        // and nothing is found.
        int id = delivered.getIntExtra("id", 0);
        return shadowOf(game.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void channelsAreCreatedInTheirGroupListedAndDeleted() throws Exception {
        UnityNotificationManager manager = managerWithDefaultChannel();
        manager.setChannelGroup("{\"channelId\":\"events\",\"name\":\"Events\",\"groupId\":\"live\",\"groupName\":\"Live\"}");
        assertTrue(manager.notificationsAllowed());

        // Index 1, because the default channel from managerWithDefaultChannel is listed first.
        JSONObject events = new JSONObject(manager.getNotificationChannels()).getJSONArray("channels").getJSONObject(1);
        assertEquals("events", events.getString("channelId"));
        assertEquals("Live", events.getString("groupName"));

        manager.deleteChannelGroup("events");
        // Deleting "events" leaves only the default channel, so the count drops from 2 to 1.
        assertEquals(1, new JSONObject(manager.getNotificationChannels()).getJSONArray("channels").length());
    }

    @Test
    public void schedulingBeforeTheChannelExistsThrowsAndSetsNoAlarm() {
        UnityNotificationManager manager = new UnityNotificationManager(context, 7);
        try {
            manager.setNotification(1000, "Title", "Body", null, "{}", "1", null, null);
            fail();
        } catch (InvalidNotificationChannelException expected) {
            // Both the alarm list and the preference store stay empty, so a refused call leaves
            // nothing behind to cancel.
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            assertTrue(game.getSharedPreferences("scheduledLocalNotifications", Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }

    @Test
    public void notificationsAreScheduledRepeatedAndCancelled() {
        UnityNotificationManager manager = managerWithDefaultChannel();
        // The one-shot notifications use delays of 60 s and 90 s, and the repeat uses 30 s with an
        // interval of 86400000 ms (one day).
        int first = manager.setNotification(60000, "First", "Body", null, "{\"n\":1}", "1", null, null);
        int second = manager.setNotification(90000, "Second", "Body", null, "{\"n\":2}", "2", null, null);
        manager.setRepeatingNotification(30000, "Daily", "Body", null, 86400000, "{\"n\":3}", null, null, null);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(3, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The one-day interval is how the loop tells the repeating alarm apart from the
            // others.
            boolean daily = alarm.interval == 86400000;
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // One-shot alarms are told apart by their PendingIntent request code, which equals the
            // id that setNotification returned.
            assertEquals(daily ? "Daily" : shadowOf(alarm.operation).getRequestCode() == first ? "First" : "Second",
                    shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
        }
        // Each scheduled notification, repeating or not, adds one preference entry, giving 3 in
        // all.
        assertEquals(3, game.getSharedPreferences("scheduledLocalNotifications", Context.MODE_PRIVATE).getAll().size());

        // Cancelling by the second id removes only that alarm, so 3 alarms become 2.
        manager.cancelPendingNotification(second);
        assertEquals(2, alarms.getScheduledAlarms().size());
        manager.cancelAllNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(game.getSharedPreferences("scheduledLocalNotifications", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void theAlarmPostsTheNotificationAndTheLaunchFromItReadsItBack() throws Exception {
        UnityNotificationManager manager = managerWithDefaultChannel();
        // The "4" argument becomes the posted notification's number.
        manager.setNotification(60000, "Energy full", "Play again", null, "{\"reward\":\"energy\"}", "4", null, null);
        Notification posted = fire(alarms.peekNextScheduledAlarm());

        assertEquals("Energy full", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play again", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, posted.number);
        // Posting also sends exactly one callback to the game, carrying the id 7 given to the
        // constructor.
        assertEquals(1, context.callbacks.size());
        assertEquals(Long.valueOf(7), context.callbacks.get(0).callbackId);

        // Making the tap intent the activity's intent stands in for launching the game from the
        // notification.
        game.setIntent(shadowOf(posted.contentIntent).getSavedIntent());
        JSONObject read = new JSONObject(manager.getNotification());
        assertEquals("Energy full", read.getString("title"));
        assertEquals("Play again", read.getString("subtitle"));
        assertEquals("{\"reward\":\"energy\"}", read.getString("userInfo"));
        // A second read returns null, so the launch notification is handed over only once.
        assertNull(manager.getNotification());

        manager.clearShowingNotifications();
        assertTrue(shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void theAmazonStoreDeliversThroughItsOwnReceiver() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("SKProvider", "AMAZON");
        // Setting the SKProvider meta-data before the manager is built makes scheduling target a
        // different receiver class.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = metaData;
        UnityNotificationManager manager = managerWithDefaultChannel();
        manager.setNotification(60000, "Sale", "Half price", null, "{}", "1", null, null);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AmazonAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Notification posted = fire(alarm);
        assertEquals("Half price", posted.extras.getString(Notification.EXTRA_TEXT));
        // The LED on-time of 200 ms is the value this test expects from the other receiver's build
        // path.
        assertEquals(200, posted.ledOnMS);
    }

    @Test
    public void theRegistrationIdIsKeptPerSenderUntilTheAppVersionChanges() {
        RegistrationUtils.setRegistrationId(game, "token-1", "sender-1");
        assertEquals("token-1", RegistrationUtils.getRegistrationId(game, "sender-1"));
        // The token is stored per sender, so a different sender reads null.
        assertNull(RegistrationUtils.getRegistrationId(game, "sender-2"));

        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        // Raising the version code by one makes the stored token read as null, so a token holds
        // only for the version it was saved under.
        info.versionCode = info.versionCode + 1;
        assertNull(RegistrationUtils.getRegistrationId(game, "sender-1"));
    }
}
