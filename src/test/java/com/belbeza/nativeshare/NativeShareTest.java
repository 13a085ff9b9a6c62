/*
 * Checks the native share flow end to end. share shows a chooser of installed apps, and picking
 * one starts NativeShareActivity. That activity sends the images to the picked app for a result,
 * as content URIs. The app's result, or a cancelled chooser, then reaches the plug-in context as
 * an event.
 */
package com.belbeza.nativeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.belbeza.gs.plugin.core.context.RecordingPluginContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativeShareTest {

    private Activity game;
    private RecordingPluginContext context;

    @Before
    public void installAShareTarget() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        context = new RecordingPluginContext(game);
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        PackageInfo info = new PackageInfo();
        info.packageName = chat.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = chat.getPackageName();
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(chat, filter);
    }

    /**
     * Runs the main looper first so a dialog posted by share is shown before the latest one is
     * taken.
     */
    private AlertDialog chooser() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePickedAppGetsTheImagesAsContentUrisAndItsResultCompletesTheShare() throws Exception {
        File picture = new File(game.getFilesDir(), "shot.png");
        // An empty file is enough; the test checks where the image goes, not what it holds.
        new FileOutputStream(picture).close();
        // One path uses the app:/ form, and the last check below expects that file copied into the
        // external cache directory under its own name.
        new UnityNativeShareManager(context).share("Title", "Text", null,
                new String[]{"app:/aconnect-config.json", picture.getPath()});
        ListView list = chooser().getListView();
        // Only the fake app is offered, at position 0.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        Intent toShareActivity = shadowOf(game).getNextStartedActivity();
        NativeShareActivity share = Robolectric.buildActivity(NativeShareActivity.class, toShareActivity).setup().get();
        // NativeShareActivity forwards the share to the picked component with
        // startActivityForResult, so its result can come back.
        ShadowActivity.IntentForResult sent = shadowOf(share).getNextStartedActivityForResult();
        assertEquals("com.example.chat.ShareActivity", sent.intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.intent.getAction());
        ArrayList<Uri> streams = sent.intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Both images, the copied one and the file from the files directory, go out under the
        // com.belbeza.nativeshare.provider authority.
        for (Uri uri : streams) assertEquals("com.belbeza.nativeshare.provider", uri.getAuthority());
        assertTrue(new File(game.getExternalCacheDir(), "aconnect-config.json").exists());

        // Feeding RESULT_OK back is what raises NATIVE_SHARE_COMPLETE and ends the activity.
        shadowOf(share).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("NATIVE_SHARE_COMPLETE", context.events.get(0).name);
        assertTrue(share.isFinishing());

        // Of two images asked for, the one found still goes as a list.
        new UnityNativeShareManager(context).share("Title", "Text", null,
                new String[]{picture.getPath(), new File(game.getFilesDir(), "gone.png").getPath()});
        chooser().getListView().performItemClick(null, 0, 0);
        share = Robolectric.buildActivity(NativeShareActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        streams = shadowOf(share).getNextStartedActivityForResult().intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
    }

    @Test
    public void cancellingTheChooserSendsTheCancelledEvent() {
        // With no images at all, the chooser still comes up.
        new UnityNativeShareManager(context).share("Title", "Text", null, null);
        chooser().cancel();
        ShadowLooper.idleMainLooper();
        // Cancelling yields exactly one event, and it is the cancelled one, not a completion.
        assertEquals(1, context.events.size());
        assertEquals("NATIVE_SHARE_CANCELLED", context.events.get(0).name);
    }
}
