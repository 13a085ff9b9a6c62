/*
 * Drives the SDK's screens end to end under Robolectric, each test on its own StartedSdk that
 * try-with-resources closes afterwards. signIn starts at the game's sign-in check, passes the
 * welcome dialog, fills the login form and hands back the profiles gate. pickLockedProfile carries
 * on from that gate through the PIN dialog until the gate finishes. The later tests build on both:
 * they find the access button among the window manager's root views, open the menu from it, and go
 * on to sign-out or to the handle screen.
 */
package com.netflix.mediaclient.ui;

import static com.netflix.StartedSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.netflix.StartedSdk;
import com.netflix.mediaclient.ui.auth.SdkAuthActivity;
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment;
import com.netflix.mediaclient.ui.identity.IdentityActivity;
import com.netflix.mediaclient.ui.menu.MenuActivity;
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity;
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment;
import com.netflix.nfgsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The SDK's screens as a player goes through them, from the game's sign-in check on: login, the profiles gate
 * and a PIN-locked profile, the access button and the menu, the handle screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensFlowTest {

    /** Signs in through the welcome and login dialogs; the profiles gate follows. */
    private static ProfilesGateActivity signIn(StartedSdk s, String password) {
        // With no session, the check opens SdkAuthActivity; s.next is given the class expected to
        // start next and hands that activity back.
        s.sdk.checkUserAuth(s.game);
        SdkAuthActivity auth = s.next(SdkAuthActivity.class);
        // The welcome dialog is looked up at once, without waiting, so it must already be attached
        // when the activity comes back; a null here fails at the click.
        WelcomeDialogFragment welcome = (WelcomeDialogFragment) auth.getSupportFragmentManager()
                .findFragmentByTag(WelcomeDialogFragment.Companion.getTAG());
        welcome.requireView().findViewById(R.id.button).performClick();
        // Clicking the welcome button brings up the login dialog later, so the form is fetched
        // only once its tag resolves.
        await("the login dialog shows", () -> auth.getSupportFragmentManager()
                .findFragmentByTag(LoginDialogFragment.Companion.getTAG()) != null);
        // The email is always StartedSdk.EMAIL; the password comes from the caller.
        View form = auth.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.Companion.getTAG()).requireView();
        ((TextView) form.findViewById(R.id.login_email)).setText(StartedSdk.EMAIL);
        ((TextView) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login_action_btn).performClick();
        // This returns only once the login has been accepted and the gate has started; a refused
        // login leaves no gate for s.next to return.
        return s.next(ProfilesGateActivity.class);
    }

    /** Picks the PIN-locked profile at the gate and enters the right PIN; the gate closes. */
    private static void pickLockedProfile(ProfilesGateActivity gate, String... pins) {
        // The selector must exist and hold at least one child before StartedSdk.find can look for
        // the locked profile in it.
        await("the profiles show", () -> gate.findViewById(R.id.profiles_gate_selector) != null
                && ((android.view.ViewGroup) gate.findViewById(R.id.profiles_gate_selector)).getChildCount() > 0);
        StartedSdk.find(gate, StartedSdk.LOCKED_PROFILE).performClick();
        await("the PIN dialog shows", () -> gate.getSupportFragmentManager().findFragmentByTag(ProfilePinDialogFragment.TAG) != null);
        // Each PIN is typed in turn into the dialog, which is fetched again by tag each round, and
        // typing alone is expected to submit it. Any PIN other than StartedSdk.PIN must bring up
        // the error text and icon. For example, ("0000", PIN) checks the error once and then opens
        // the profile.
        for (String pin : pins) {
            ProfilePinDialogFragment dialog = (ProfilePinDialogFragment) gate.getSupportFragmentManager()
                    .findFragmentByTag(ProfilePinDialogFragment.TAG);
            ((TextView) dialog.requireView().findViewById(R.id.pin_input)).setText(pin);
            if (!pin.equals(StartedSdk.PIN)) {
                TextView message = dialog.requireView().findViewById(R.id.pin_message);
                await("the wrong PIN is told", () -> "Incorrect PIN. Please try again.".contentEquals(message.getText()));
                assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.pin_ic_input_error).getVisibility());
            }
        }
        // Only the right PIN finishes the gate; if none of the given PINs matches, this wait never
        // holds.
        await("the gate closes", gate::isFinishing);
    }

    @Test
    public void aLoginReachesTheProfilesGate() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            ProfilesGateActivity gate = signIn(s, StartedSdk.PASSWORD);
            await("the account's profiles show", () -> ((android.view.ViewGroup) gate.findViewById(R.id.profiles_gate_selector)).getChildCount() > 0);
        }
    }

    @Test
    public void aWrongThenTheRightPinOpensTheLockedProfile() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // "0000" is expected to differ from StartedSdk.PIN, so the error path runs once before
            // the right PIN.
            pickLockedProfile(signIn(s, StartedSdk.PASSWORD), "0000", StartedSdk.PIN);
        }
    }

    /**
     * Reads WindowManagerGlobal's private mViews list, the root view of each added window, by
     * reflection. It returns the first one holding the menu view id, or null when none does,
     * because the button is searched for among windows rather than in an activity's layout.
     */
    private static View accessButton() {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            View button = window.findViewById(R.id.netflix_menu_view);
            if (button != null) return button;
        }
        return null;
    }

    @Test
    public void theAccessButtonShowsAndHidesAndTheMenuSignsOut() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            pickLockedProfile(signIn(s, StartedSdk.PASSWORD), StartedSdk.PIN);

            // After hiding, the button's view is expected to leave the window list entirely, not
            // just turn invisible; that is why the check is against null.
            s.sdk.showNetflixAccessButton(s.game);
            await("the access button shows", () -> accessButton() != null && accessButton().getVisibility() == View.VISIBLE);
            s.sdk.hideNetflixAccessButton(s.game);
            await("the access button goes", () -> accessButton() == null);

            s.sdk.showNetflixAccessButton(s.game);
            await("the access button shows again", () -> accessButton() != null);
            // accessButton() scans the windows again on each call, so the view is fetched afresh
            // rather than reused.
            accessButton().performClick();
            MenuActivity menu = s.next(MenuActivity.class);
            menu.findViewById(R.id.signOutSetting).performClick();
            // The most recently shown dialog is taken to be the sign-out question. Its positive
            // button confirms, and the menu finishing is the only sign checked that sign-out went
            // through.
            await("the sign-out question shows", () -> ShadowDialog.getLatestDialog() != null);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            await("the menu closes once signed out", menu::isFinishing);
        }
    }

    @Test
    public void aTooShortHandleIsRefusedThenAFreeOneIsSet() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            pickLockedProfile(signIn(s, StartedSdk.PASSWORD), StartedSdk.PIN);
            s.sdk.showNetflixAccessButton(s.game);
            await("the access button shows", () -> accessButton() != null);
            accessButton().performClick();
            MenuActivity menu = s.next(MenuActivity.class);
            menu.findViewById(R.id.manage_game_handle_button).performClick();
            Activity identity = s.next(IdentityActivity.class);
            TextView input = identity.findViewById(R.id.handle_input_field);
            TextView helper = identity.findViewById(R.id.handle_helper_text);
            View save = identity.findViewById(R.id.handle_creation_button);

            // Too short: refused on the screen, before the debounce sends anything.
            input.setText("ab");
            // idleFor moves the main looper's clock 300 ms ahead so that delayed tasks, the
            // debounce among them, get to run; without it the helper text might not update.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            await("the short handle is told", () -> helper.getText().toString().contains("at least 3"));
            assertTrue(!save.isEnabled());
            // The backend records the names of the operations it receives; the availability query
            // must be absent for "ab".
            assertTrue(!s.backend.operations.contains("upiHandleAvailability"));
            // "Trinity7" has to be a handle the backend reports as free; only then does the helper
            // read "Available" and the save button take the click.
            input.setText("Trinity7");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            await("the free handle is told", () -> "Available".contentEquals(helper.getText()));
            save.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            await("the handle screen closes", identity::isFinishing);
            // After a successful save, the handle screen finishes with RESULT_OK for its caller.
            assertEquals(Activity.RESULT_OK, shadowOf(identity).getResultCode());
        }
    }
}
