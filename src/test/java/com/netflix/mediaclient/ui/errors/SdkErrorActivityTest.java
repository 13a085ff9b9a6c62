package com.netflix.mediaclient.ui.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Request;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.nfgsdk.internal.GameAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The error screen, opened by the SDK's screens hub for a failed status. */
@RunWith(RobolectricTestRunner.class)
public class SdkErrorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SdkErrorActivity open(Request status) {
        GameAppContext gameAppContext = mock(GameAppContext.class);
        when(gameAppContext.getApplicationContext()).thenReturn(app);
        new SdkUiImpl(gameAppContext).onGameLimitExceeded(status);
        Intent started = shadowOf(app).getNextStartedActivity();
        SdkErrorActivity activity = Robolectric.buildActivity(SdkErrorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheStatusMessageWithItsCodeAndEndsTheGameOnOk() {
        Request status = new Request(StatusCode.NGP_LIMIT_TOKENS_EXCEEDED);
        status.valueOf(true);
        status.values("Too many devices are playing on this account.");
        SdkErrorActivity activity = open(status);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign-in failed", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Too many devices are playing on this account." + System.lineSeparator() + "Error code: -75",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNetworkFailureTellsOfTheNetworkNotOfItsMessage() {
        Request status = new Request(StatusCode.NO_CONNECTIVITY);
        status.valueOf(true);
        status.values("unreachable");
        open(status);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Check your internet connection and try again." + System.lineSeparator() + "Error code: -2",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
