/*
 * Tests the login form under Robolectric, each test on its own StartedSdk. openLoginForm starts
 * from the game's sign-in check, waits for the welcome dialog, clicks through it and idles the
 * main looper. form then looks up the login dialog by tag and fails the test if it is absent, so
 * the two must be called in that order. The tests type into the form's fields and check its inline
 * errors, the country picker and the password toggle. Where the form refuses input, they use the
 * backend's recorded operations to check that "NgpLogin" was never sent.
 */
package com.netflix.mediaclient.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netflix.StartedSdk;
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.auth.login.phone.CountrySelectorTakeoverDialogFragment;
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment;
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity;
import com.netflix.nfgsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sign-in screen: welcome, then the login form and the checks it makes before sending anything. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    /** Opens the sign-in screen as the SDK does for a player without a session, and passes the welcome. */
    static SdkAuthActivity openLoginForm(StartedSdk s) {
        // With no session, the check opens SdkAuthActivity, which s.next hands back as the next
        // started activity.
        s.sdk.checkUserAuth(s.game);
        SdkAuthActivity activity = s.next(SdkAuthActivity.class);
        StartedSdk.await("the welcome dialog opens first", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeDialogFragment.Companion.getTAG()) != null);
        WelcomeDialogFragment welcome = (WelcomeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeDialogFragment.Companion.getTAG());
        welcome.requireView().findViewById(R.id.button).performClick();
        // Idling runs the main looper's pending tasks so that the login dialog is attached before
        // form looks for it; form itself does not wait.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the login dialog's root view, from which the tests read each field.
     */
    static View form(SdkAuthActivity activity) {
        LoginDialogFragment login = (LoginDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginDialogFragment.Companion.getTAG());
        assertNotNull("the login dialog follows the welcome", login);
        return login.requireView();
    }

    @Test
    public void aPasswordShorterThanFourCharactersIsRefusedAtTheForm() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
        View form = form(openLoginForm(s));
        android.widget.TextView email = form.findViewById(R.id.login_email);
        android.widget.TextView password = form.findViewById(R.id.login_password);
        email.setText("player@example.com");
        // "abc" has three characters, one short of the four the error text names.
        password.setText("abc");
        form.findViewById(R.id.login_action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.TextView error = form.findViewById(R.id.password_inline_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Your password must have at least 4 characters.", error.getText().toString());
        // nothing was sent: the form stays, no progress shows, no other screen starts
        assertEquals(View.GONE, form.findViewById(R.id.login_status_group).getVisibility());
        assertNull(shadowOf(s.app).getNextStartedActivity());
        assertFalse("no sign-in was sent", s.backend.operations.contains("NgpLogin"));
        }
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void aPhoneNumberFromACountryNotListedOrNoEmailKeepsTheFormWithItsError() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            View form = form(openLoginForm(s));
            TextView email = form.findViewById(R.id.login_email);
            // The device's country (France) is not among the sign-in countries.
            email.setText("0612345678");
            // A run of digits is taken as a phone number, so the country picker shows even though
            // the device's country is not listed.
            assertEquals(View.VISIBLE, form.findViewById(R.id.country_picker).getVisibility());

            // The email is emptied and then submitted with a password: the form shows the
            // invalid_email string under the email field and sends nothing.
            email.setText("");
            ((TextView) form.findViewById(R.id.login_password)).setText("secret");
            form.findViewById(R.id.login_action_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView error = form.findViewById(R.id.email_inline_error);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(s.app.getString(R.string.invalid_email), error.getText().toString());
            assertFalse("no sign-in was sent", s.backend.operations.contains("NgpLogin"));
        }
    }

    /** Opens the form's country picker and waits for its rows. */
    private static RecyclerView openPicker(SdkAuthActivity activity, View picker) {
        picker.performClick();
        // A one-element array lets the lambda hand the list out. The wait holds only once the list
        // has more than one child row, so rows are bound and not just the list attached. getView
        // is checked before requireView, which throws while the dialog has no view yet.
        RecyclerView[] list = new RecyclerView[1];
        StartedSdk.await("the picker lists the countries", () -> {
            androidx.fragment.app.Fragment dialog = activity.getSupportFragmentManager()
                    .findFragmentByTag(CountrySelectorTakeoverDialogFragment.TAG);
            list[0] = dialog == null || dialog.getView() == null ? null : dialog.requireView().findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getChildCount() > 1;
        });
        return list[0];
    }

    /**
     * Only rows currently laid out as children are searched, so a country outside the shown rows
     * is not found and fails with an AssertionError naming the text.
     */
    private static View row(RecyclerView countries, String text) {
        for (int i = 0; i < countries.getChildCount(); i++) {
            View row = countries.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.text)).getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aCountryPickedForAPhoneNumberGoesWithItsSignIn() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            SdkAuthActivity activity = openLoginForm(s);
            View form = form(activity);
            // A phone number without its calling code: the picker shows, on the device's country.
            ((TextView) form.findViewById(R.id.login_email)).setText("7700900123");
            View picker = form.findViewById(R.id.country_picker);
            assertEquals(View.VISIBLE, picker.getVisibility());
            RecyclerView countries = openPicker(activity, picker);
            // With no country picked, the current-location label marks the device's country, here
            // United States.
            assertEquals(View.VISIBLE, row(countries, "United States (+1)").findViewById(R.id.current_location_label).getVisibility());

            row(countries, "United Kingdom (+44)").performClick();
            // Idling after the click lets the picker close and the form take the picked country.
            shadowOf(Looper.getMainLooper()).idle();
            // The form holds the picked country: the picker opens on it now.
            countries = openPicker(activity, picker);
            // Reopened, the picker shows the label on United Kingdom and not on United States, so
            // the label follows the form's choice rather than the locale.
            assertEquals(View.VISIBLE, row(countries, "United Kingdom (+44)").findViewById(R.id.current_location_label).getVisibility());
            assertEquals(View.GONE, row(countries, "United States (+1)").findViewById(R.id.current_location_label).getVisibility());
            // Picking United Kingdom again closes the picker and keeps the same choice.
            row(countries, "United Kingdom (+44)").performClick();

            // The sign-in sends the number with that country: the account of +44 7700900123 signs in.
            ((TextView) form.findViewById(R.id.login_password)).setText("carl-pass");
            // "carl-pass" has to be the password of the +44 account at the backend; the profiles
            // gate starting is the only check that the sign-in succeeded.
            form.findViewById(R.id.login_action_btn).performClick();
            s.next(ProfilesGateActivity.class);
        }
    }

    @Test
    public void showAndHideTogglesThePasswordText() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
        View form = form(openLoginForm(s));
        android.widget.TextView password = form.findViewById(R.id.login_password);
        android.widget.TextView toggle = form.findViewById(R.id.show_password);
        password.setText("secret");
        // The toggle shows once the password field has text.
        assertEquals(View.VISIBLE, toggle.getVisibility());

        // The first click drops the transformation method, a null one meaning plain text, and the
        // label reads HIDE; the second click restores one and the label reads SHOW.
        toggle.performClick();
        assertNull(password.getTransformationMethod());
        assertEquals("HIDE", toggle.getText().toString());
        toggle.performClick();
        assertNotNull(password.getTransformationMethod());
        assertEquals("SHOW", toggle.getText().toString());
        }
    }
}
