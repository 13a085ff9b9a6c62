/*
 * Checks the counting in NoticeHelper.showNoticeOnce: over four calls on the application context,
 * the first two show no toast, and the third and fourth show one each, two in all. The main looper
 * is idled after each pair so that queued toasts appear before the check.
 */
package com.lantatra.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeHelperTest {

    @Test
    public void showsTheNoticeFromTheThirdCallOn() {
        Context context = RuntimeEnvironment.getApplication();
        NoticeHelper.showNoticeOnce(context);
        NoticeHelper.showNoticeOnce(context);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        NoticeHelper.showNoticeOnce(context);
        NoticeHelper.showNoticeOnce(context);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
