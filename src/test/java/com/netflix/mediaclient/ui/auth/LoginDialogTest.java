package com.netflix.mediaclient.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.nfgsdk.R;
import com.netflix.nfgsdk.internal.GameAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in screen: welcome, then the login form and the checks it makes before sending anything. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sign-in screen as the SDK does for a player without a session, and passes the welcome. */
    static SdkAuthActivity openLoginForm(Application app) {
        GameAppContext gameAppContext = mock(GameAppContext.class);
        when(gameAppContext.getApplicationContext()).thenReturn(app);
        new SdkUiImpl(gameAppContext).showLoginPasswordUi();
        Intent started = shadowOf(app).getNextStartedActivity();
        SdkAuthActivity activity = Robolectric.buildActivity(SdkAuthActivity.class, started).setup().get();
        idle();
        WelcomeDialogFragment welcome = (WelcomeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeDialogFragment.Companion.getTAG());
        assertNotNull("the welcome dialog opens first", welcome);
        welcome.requireView().findViewById(R.id.button).performClick();
        idle();
        return activity;
    }

    static View form(SdkAuthActivity activity) {
        LoginDialogFragment login = (LoginDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginDialogFragment.Companion.getTAG());
        assertNotNull("the login dialog follows the welcome", login);
        return login.requireView();
    }

    @Test
    public void aPasswordShorterThanFourCharactersIsRefusedAtTheForm() {
        SdkAuthActivity activity = openLoginForm(app);
        View form = form(activity);
        android.widget.TextView email = form.findViewById(R.id.login_email);
        android.widget.TextView password = form.findViewById(R.id.login_password);
        email.setText("player@example.com");
        password.setText("abc");
        form.findViewById(R.id.login_action_btn).performClick();
        idle();

        android.widget.TextView error = form.findViewById(R.id.password_inline_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Your password must have at least 4 characters.", error.getText().toString());
        // nothing was sent: the form stays, no progress shows, no other screen starts
        assertEquals(View.GONE, form.findViewById(R.id.login_status_group).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void showAndHideTogglesThePasswordText() {
        View form = form(openLoginForm(app));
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
