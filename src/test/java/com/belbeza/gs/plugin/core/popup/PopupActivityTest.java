/*
 * Checks the round trip of a popup: showPopup starts PopupActivity from the game, the dialog it
 * shows carries the third label on its neutral button, and pressing that button reports Neutral to
 * the callback and finishes the activity.
 */
package com.belbeza.gs.plugin.core.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    @Test
    public void thePressedButtonsResponseReachesTheCallbackAndThePopupEnds() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<PopupActivity.PopupResponse> responses = new ArrayList<>();
        PopupActivity.showPopup(game, new PopupContainer("Title", "Message", "Yes", "Later", ""), responses::add);

        // showPopup only starts an activity, so the test takes that intent and builds
        // PopupActivity from it to reach the dialog.
        Intent started = shadowOf(game).getNextStartedActivity();
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, started).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs anything the click posted to the main looper before the callback and the finish are
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(PopupActivity.PopupResponse.Neutral), responses);
        assertTrue(popup.isFinishing());
    }
}
