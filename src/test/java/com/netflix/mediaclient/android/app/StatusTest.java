package com.netflix.mediaclient.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netflix.mediaclient.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    @Test
    public void codeGivesSuccessErrorAndMessage() {
        Status ok = CommonStatus.OK;
        assertTrue(ok.isSucceeded());
        assertFalse(ok.isError());
        // A pending result is no success yet: the platform is not ready while its start is pending.
        assertFalse(CommonStatus.PENDING.isSucceeded());

        Request failed = new Request(StatusCode.WRONG_PIN);
        assertFalse(failed.isSucceeded());
        assertTrue(failed.isError());
        assertSame(StatusCode.WRONG_PIN, failed.getStatusCode());
        assertNull(failed.getDisplayMessage());
        assertFalse(failed.shouldDisplayMessage());
        failed.values("PIN is wrong");
        failed.valueOf(true);
        assertEquals("PIN is wrong", failed.getDisplayMessage());
        assertTrue(failed.shouldDisplayMessage());

        // The int value travels through intents and comes back as the same code.
        assertSame(StatusCode.WRONG_PIN, StatusCode.valueOf(StatusCode.WRONG_PIN.getValue()));
        assertSame(StatusCode.INTERNAL_ERROR, StatusCode.valueOf(12345));
    }
}
