package com.netflix.mediaclient.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.netflix.StartedSdk;
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment;
import com.netflix.nfgsdk.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in screen: welcome, then the login form and the checks it makes before sending anything. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    /** Opens the sign-in screen as the SDK does for a player without a session, and passes the welcome. */
    static SdkAuthActivity openLoginForm(StartedSdk s) {
        s.sdk.checkUserAuth(s.game);
        SdkAuthActivity activity = s.next(SdkAuthActivity.class);
        StartedSdk.await("the welcome dialog opens first", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeDialogFragment.Companion.getTAG()) != null);
        WelcomeDialogFragment welcome = (WelcomeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeDialogFragment.Companion.getTAG());
        welcome.requireView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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
        password.setText("abc");
        form.findViewById(R.id.login_action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.TextView error = form.findViewById(R.id.password_inline_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Your password must have at least 4 characters.", error.getText().toString());
        // nothing was sent: the form stays, no progress shows, no other screen starts
        assertEquals(View.GONE, form.findViewById(R.id.login_status_group).getVisibility());
        assertNull(shadowOf(s.app).getNextStartedActivity());
        assertEquals(List.of("ngpLoginConfiguration"), s.backend.operations);
        }
    }

    @Test
    public void showAndHideTogglesThePasswordText() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
        View form = form(openLoginForm(s));
        android.widget.TextView password = form.findViewById(R.id.login_password);
        android.widget.TextView toggle = form.findViewById(R.id.show_password);
        password.setText("secret");
        assertEquals(View.VISIBLE, toggle.getVisibility());

        toggle.performClick();
        assertNull(password.getTransformationMethod());
        assertEquals("HIDE", toggle.getText().toString());
        toggle.performClick();
        assertNotNull(password.getTransformationMethod());
        assertEquals("SHOW", toggle.getText().toString());
        }
    }
}
