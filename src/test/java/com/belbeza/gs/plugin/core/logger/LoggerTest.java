/*
 * Checks that Logger takes a severity threshold from the app's manifest meta-data and writes only
 * entries at or above it to the Android log, while still handing every entry to the plug-in
 * context.
 */
package com.belbeza.gs.plugin.core.logger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.core.context.RecordingPluginContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void theMetaDataThresholdGatesTheAndroidLogAndTheContextGetsEveryEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putInt("com.belbeza.gs.plugin.core.logger", PluginLog.LogSeverity.WARN.getValue());
        // Set before initialize so the WARN threshold is in place when Logger starts.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        RecordingPluginContext context = new RecordingPluginContext(activity);
        List<PluginLog> received = context.logs;

        Logger.initialize(context, "AVeryLongGameTagOfMoreThan23Chars");
        // Drops anything logged during initialize, so only the three calls below are counted.
        ShadowLog.clear();
        received.clear();
        Logger.info("below");
        Logger.warn("at %s", "threshold");
        Logger.error("above");

        List<String> android = new ArrayList<>();
        // The 33-character tag appears cut to its first 23 characters.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVeryLongGameTagOfMoreT")) android.add(item.msg);
        // INFO is dropped while WARN itself passes, so the threshold is inclusive, and the message
        // arrives already formatted.
        assertEquals(List.of("at threshold", "above"), android);
        assertEquals(3, received.size());
        assertEquals(PluginLog.LogSeverity.INFO, received.get(0).severity);
        assertEquals("at threshold", received.get(1).message);
    }
}
