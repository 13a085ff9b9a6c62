/*
 * Checks how PushMessagesHandler.processMessage handles a received push, using a local
 * BackendServer as the tracking endpoint. Every push reports SEND_PUSH, and what happens next
 * depends on whether a UnityNotificationManager has been created. Without a manager, the push is
 * posted as a notification whose tap intent starts a new task; reading it back through
 * getNotification reports OPEN_PUSH once. With a manager, nothing is posted and the manager's
 * callback receives the push. Setup resets two static fields, fixes the Android ID reported as
 * uid, and registers a launcher activity.
 */
package com.belbeza.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.belbeza.gs.plugin.core.context.RecordingPluginContext;
import com.belbeza.nativeshare.utils.ContextUtils;
import com.belbeza.notifications.container.NotificationModel;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesHandlerTest {

    private BackendServer server;
    private Activity game;

    @Before
    public void startTheGameAndItsServer() throws Exception {
        server = new BackendServer();
        ReflectionHelpers.setStaticField(ContextUtils.class, "instance", null);
        // NotificationService keeps a static compatibility value, so it is cleared to keep one
        // test's state out of the next.
        ReflectionHelpers.setStaticField(NotificationService.class, "compatibility", null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The tracking URL is read from this meta-data key; pointing it at the local server puts
        // each report into pushTracking.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
                .putString("SGNPushTrackingURL", server.url("/save_pushes.php"));
        // The uid field in each report is this Android ID.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ComponentName launcher = new ComponentName(game, Activity.class);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    private Map<String, String> tracked() throws InterruptedException {
        // Waits up to 5 seconds and returns null if no report arrives, which makes the caller's
        // get fail.
        return server.pushTracking.poll(5, TimeUnit.SECONDS);
    }

    private static NotificationModel push(String userInfo) {
        // Builds a push titled "Sale" with the text "Half price", passing 0 or null for most other
        // arguments.
        return new NotificationModel(userInfo, true, null, "Sale", "Half price", 0, null, null, null);
    }

    @Test
    public void aPushTheGameDoesNotTakeIsPostedAndItsOpeningIsTrackedOnce() throws Exception {
        PushMessagesHandler.processMessage(game.getApplicationContext(), push("{\"offer\":1}"), "push-1");

        Map<String, String> sent = tracked();
        assertEquals("SEND_PUSH", sent.get("event_cd"));
        assertEquals("push-1", sent.get("pushid"));
        assertEquals("1", sent.get("appid"));
        assertEquals("a1b2c3", sent.get("uid"));
        // The notification is looked up by the hashCode of its userInfo string, so the same
        // payload maps to the same id.
        Notification posted = shadowOf(game.getSystemService(NotificationManager.class)).getNotification("{\"offer\":1}".hashCode());
        assertEquals("Sale", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // The tap intent carries FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is
        // started from outside an activity context.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        game.setIntent(tap);
        UnityNotificationManager manager = new UnityNotificationManager(new RecordingPluginContext(game), 1);
        assertEquals("Sale", new org.json.JSONObject(manager.getNotification()).getString("title"));
        // Reading the notification back is what produces the OPEN_PUSH report.
        assertEquals("OPEN_PUSH", tracked().get("event_cd"));
        assertNull(manager.getNotification());
        // No further report arrives within 500 ms, so the second, null read sends nothing and the
        // opening is tracked only once.
        assertNull(server.pushTracking.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aPushTheGameTakesIsOnlyTracked() throws Exception {
        RecordingPluginContext context = new RecordingPluginContext(game);
        // Creating a manager with callback id 3 is enough for processMessage to hand the push to
        // the game instead of posting it.
        new UnityNotificationManager(context, 3);
        PushMessagesHandler.processMessage(game, push("{\"offer\":2}"), "push-2");

        assertEquals("SEND_PUSH", tracked().get("event_cd"));
        assertTrue(shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(Long.valueOf(3), context.callbacks.get(0).callbackId);
    }
}
