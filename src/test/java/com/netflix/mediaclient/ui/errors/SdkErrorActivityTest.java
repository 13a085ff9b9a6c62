/*
 * Checks the error screen opened by the game's sign-in check when the SDK cannot start.
 * errorOfTheSignInCheck runs the check and expects SdkErrorActivity next, and the tests read the
 * title and message of the latest AlertDialog by view id. The backend is set, before the check,
 * either to refuse the configuration or to stop, and each case gives its own title and message.
 */
package com.netflix.mediaclient.ui.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.netflix.StartedSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The error screen that the game's sign-in check opens when the SDK cannot start. */
@RunWith(RobolectricTestRunner.class)
public class SdkErrorActivityTest {

    private static SdkErrorActivity errorOfTheSignInCheck(StartedSdk s) {
        s.sdk.checkUserAuth(s.game);
        return s.next(SdkErrorActivity.class);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aRefusedConfigurationShowsItsErrorAndOkEndsTheGame() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // The refusal must be set before the check, since the check is what asks for the
            // configuration.
            s.backend.refuseConfig(true);
            SdkErrorActivity activity = errorOfTheSignInCheck(s);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

            assertEquals("Sign-in failed", text(dialog, androidx.appcompat.R.id.alertTitle));
            // The message text doubles as the assertion's message, so a failure shows what was
            // actually shown.
            assertTrue(text(dialog, android.R.id.message), text(dialog, android.R.id.message).endsWith("Error code: -6"));
            // The positive button is clicked and the looper idled, so the activity's finish has
            // run before it is checked.
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aNetworkFailureTellsOfTheNetwork() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // With the backend stopped, the check's request cannot reach it, which gives the
            // connection error rather than the refusal one.
            s.backend.stop();
            errorOfTheSignInCheck(s);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

            assertEquals("No connection", text(dialog, androidx.appcompat.R.id.alertTitle));
            assertTrue(text(dialog, android.R.id.message).startsWith("Check your internet connection and try again."));
        }
    }
}
