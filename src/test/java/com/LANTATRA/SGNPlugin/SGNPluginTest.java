/*
 * Checks two SGNPlugin queries on a live Activity: the process memory in bytes and the app's
 * version name.
 */
package com.LANTATRA.SGNPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SGNPluginTest {

    @Test
    public void givesTheProcessMemoryInBytesAndTheVersionName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long bytes = SGNPlugin.GetMemoryString(activity);
        // A positive multiple of 1024, so the byte count is a whole number of kilobytes.
        assertTrue(bytes > 0 && bytes % 1024 == 0);
        assertEquals("1.0", SGNPlugin._GetBuildVersion(activity));
    }
}
