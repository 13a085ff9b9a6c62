package com.netflix.mediaclient.service.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netflix.StartedSdk;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The user agent as the platform starts it and the screens reach it (GameUserManager), against the account
 * servers' stand-in: single sign-on with the shared store's token, password sign-in, a PIN-locked profile, and
 * sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgentImplTest {
    private StartedSdk sdk;
    private Application app;
    private UserAgent userAgent;
    /**
     * Set in setup from the agent-ready listener's onReady.
     */
    private GameUserManager users;

    /** How an operation ended, as its listener heard it. */
    private static final class Outcome {
        final Status status;
        /**
         * On success, this is the profile guid the listener reported.
         */
        final String guid;

        Outcome(Status status, String guid) {
            this.status = status;
            this.guid = guid;
        }
    }

    @Before
    public void startPlatform() throws Exception {
        sdk = new StartedSdk();
        app = sdk.app;
        // userAgent() starts the platform and blocks until it reports ready, so the agents exist
        // before the listener is registered.
        userAgent = sdk.userAgent();
        AtomicReference<GameUserManager> manager = new AtomicReference<>();
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager.class,
                new com.netflix.mediaclient.service.AgentReadyListener<GameUserManager>() {
                    @Override
                    public void onReady(GameUserManager agent) {
                        manager.set(agent);
                    }

                    @Override
                    public void onFailed() {
                        fail("the user agent failed");
                    }
                });
        // Blocks until onReady has stored the manager, or fails after the timeout.
        users = await(manager);
    }

    @After
    public void stop() throws Exception {
        // Closes the static and construction mocks and stops the backend, so the next test's
        // StartedSdk can install its own.
        sdk.close();
    }

    @Test
    public void ssoSignInWithTheSharedStoreTokenOpensTheProfileGate() throws Exception {
        // commit writes synchronously, so the token is stored before startSsoFlow runs.
        app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE).edit()
                .putString("sso", "{\"ssoToken\":\"sso-token-ann\"}").commit();

        userAgent.startSsoFlow();

        // A valid token leads to the profile gate: the account is signed in, but a profile must
        // still be picked. Its three profiles are listed, and the first one is current.
        assertEquals("com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity", nextScreen());
        assertEquals(UserAgent.UserState.SignedInForceSelectProfile, userAgent.getUserState());
        assertEquals(List.of("PROFILE-ANN", "PROFILE-TOM", "PROFILE-KIT"), guids(users.NoConnectionError()));
        assertEquals("PROFILE-ANN", users.Request().getProfileGuid());
    }

    @Test
    public void ssoTokenThatNoAccountHoldsFallsBackToThePasswordScreen() throws Exception {
        app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE).edit()
                .putString("sso", "{\"ssoToken\":\"sso-token-revoked\"}").commit();

        userAgent.startSsoFlow();

        // No account holds this token, so the flow opens the password screen and nobody is signed
        // in.
        assertEquals("com.netflix.mediaclient.ui.auth.SdkAuthActivity", nextScreen());
        assertFalse(userAgent.isUserLoggedIn());
    }

    @Test
    public void passwordSignInReportsAWrongPasswordThenSignsIn() throws Exception {
        // The password has one extra character, so the server reports it as incorrect and the user
        // stays signed out.
        Outcome wrong = signIn("ann@example.com", "ann-secrets");
        assertEquals(StatusCode.SIGNIN_FAILURE_INCORRECT_PASSWORD, wrong.status.getStatusCode());
        assertFalse(userAgent.isUserLoggedIn());

        Outcome right = signIn("ann@example.com", "ann-secret");
        assertTrue(right.status.isSucceeded());
        assertEquals("PROFILE-ANN", right.guid);
        assertEquals(UserAgent.UserState.SignedInForceSelectProfile, userAgent.getUserState());
        // A successful password sign-in ends in the same state as single sign-on: all three
        // profiles listed, with one still to be chosen.
        assertEquals(List.of("PROFILE-ANN", "PROFILE-TOM", "PROFILE-KIT"), guids(users.NoConnectionError()));
    }

    @Test
    public void pinLockedProfileIsSelectedOnlyWithItsPin() throws Exception {
        assertTrue(signIn("ann@example.com", "ann-secret").status.isSucceeded());

        // A wrong PIN leaves both the current profile and the force-select state unchanged.
        Outcome wrongPin = selectProfile("PROFILE-TOM", "1111");
        assertEquals(StatusCode.PROFILE_ACCESS_PIN_INCORRECT, wrongPin.status.getStatusCode());
        assertEquals("PROFILE-ANN", users.Request().getProfileGuid());
        assertEquals(UserAgent.UserState.SignedInForceSelectProfile, userAgent.getUserState());

        // The right PIN switches the profile and moves the state to SignedIn. The profile then
        // carries gamer and logging ids formed from a prefix plus its guid, along with an access
        // token.
        Outcome rightPin = selectProfile("PROFILE-TOM", "2468");
        assertTrue(rightPin.status.isSucceeded());
        assertEquals("PROFILE-TOM", rightPin.guid);
        UserProfile current = users.Request();
        assertEquals("PROFILE-TOM", current.getProfileGuid());
        assertEquals("gamer-PROFILE-TOM", current.getGamerProfileId());
        assertEquals("logging-PROFILE-TOM", current.getLoggingId());
        assertNotNull(current.getGamerAccessToken());
        assertEquals(UserAgent.UserState.SignedIn, userAgent.getUserState());
    }

    @Test
    public void aRefreshWithoutTheCurrentProfileDropsItAndTheNextOneWithItSelectsItAgain() throws Exception {
        assertTrue(signIn("ann@example.com", "ann-secret").status.isSucceeded());
        // Reaches the state manager behind the agent so profile lists can be fed to it directly.
        UserStateManager state = ((UserAgentImpl) userAgent).getUserManager();
        // Copied so the full three-profile list survives for the second update.
        List<UserProfile> all = new ArrayList<>(state.getProfiles());

        // Ann's profile, the current and primary one, is gone from the list that the start-up load fetched.
        state.updateProfiles(new ArrayList<>(all.subList(1, 3)), true);
        // subList(1, 3) keeps the second and third of the three profiles; with the current profile
        // missing, the state falls to NotSignedIn.
        assertEquals(UserAgent.UserState.NotSignedIn, userAgent.getUserState());

        // With the full list back and false passed, the first profile is current again.
        state.updateProfiles(all, false);
        assertEquals("PROFILE-ANN", users.Request().getProfileGuid());
    }

    @Test
    public void logoutSignsOutOnTheServerAndHere() throws Exception {
        assertTrue(signIn("ann@example.com", "ann-secret").status.isSucceeded());
        // Selecting the first profile, which needs no PIN, makes the sign-out start from a chosen
        // profile.
        assertTrue(selectProfile("PROFILE-ANN", null).status.isSucceeded());
        // Synchronized because onLoggedOut may be called on a thread other than the test's.
        List<UserAgent.LogoutReason> loggedOut = Collections.synchronizedList(new ArrayList<>());
        userAgent.addListener(new UserStatusListener() {
            @Override
            public void onLoggedOut(UserAgent.LogoutReason reason) {
                loggedOut.add(reason);
            }
        });

        assertTrue(logout().isSucceeded());
        // The logged-out notice may come after the logout listener fires, so the test waits for it
        // separately.
        awaitTrue(() -> !loggedOut.isEmpty());
        assertEquals(List.of(UserAgent.LogoutReason.UserInitiated), loggedOut);
        assertEquals(UserAgent.UserState.NotSignedIn, userAgent.getUserState());
        // Other games sharing the store see this sign-out.
        JSONObject shared = new JSONObject(app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE)
                .getString("logout", "{}"));
        // The writer field holds this app's package name.
        assertEquals(app.getPackageName(), shared.getString("writer"));
        // The server has ended the session: the account can no longer be fetched.
        AtomicReference<Status> refresh = new AtomicReference<>();
        // This one-argument valueOf call reports through onRefreshProfilesComplete, and a failed
        // status there is the check.
        users.valueOf(new GameUserManager.NetworkError() {
            @Override
            public void onRefreshProfilesComplete(Status status) {
                refresh.set(status);
            }
        });
        assertFalse(await(refresh).isSucceeded());
    }

    @Test
    public void aSingleSignOnAfterAnMslLogoutCanStillSignOut() throws Exception {
        assertTrue(signIn("ann@example.com", "ann-secret").status.isSucceeded());
        // As a profile switch that the server refuses for authentication does (ProfileSelector).
        userAgent.requestMslLogout();
        awaitTrue(() -> !userAgent.isUserLoggedIn());
        app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE).edit()
                .putString("sso", "{\"ssoToken\":\"sso-token-ann\"}").commit();
        userAgent.startSsoFlow();
        awaitTrue(() -> userAgent.getUserState() == UserAgent.UserState.SignedInForceSelectProfile);

        // Sign-out must still succeed for a session that single sign-on began after the MSL
        // logout.
        assertTrue(logout().isSucceeded());
        awaitTrue(() -> userAgent.getUserState() == UserAgent.UserState.NotSignedIn);
    }

    private Outcome signIn(String loginId, String password) throws Exception {
        AtomicReference<Outcome> outcome = new AtomicReference<>();
        // The recaptcha token, 1200 and SIZE_320 stay fixed in every test; the result pairs the
        // status with the value the listener received.
        users.valueOf(new LoginParams(loginId, password, "", "", false, 1200, "recaptcha-token", null,
                AuthFailureError.SIZE_320), new GameUserManager.NetworkError() {
                    @Override
                    public void onLoginComplete(Status status, String value, String err) {
                        outcome.set(new Outcome(status, value));
                    }
                });
        return await(outcome);
    }

    /** Signs out as the menu does, and returns how the sign-out ended. */
    private Status logout() throws Exception {
        AtomicReference<Status> logout = new AtomicReference<>();
        // The manager method named AuthFailureError starts the sign-out, and its status arrives in
        // onLogoutComplete.
        users.AuthFailureError(new GameUserManager.NetworkError() {
            @Override
            public void onLogoutComplete(Status status, String err) {
                logout.set(status);
            }
        });
        return await(logout);
    }

    private Outcome selectProfile(String guid, String pin) throws Exception {
        AtomicReference<Outcome> outcome = new AtomicReference<>();
        // A null PIN is passed for profiles that have no lock.
        users.values(guid, pin, new GameUserManager.NetworkError() {
            @Override
            public void onProfileChangeComplete(Status status, String value, String err) {
                outcome.set(new Outcome(status, value));
            }
        });
        return await(outcome);
    }

    private String nextScreen() throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        awaitTrue(() -> {
            // Each getNextStartedActivity call removes the intent it returns, so every started
            // screen is seen only once.
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get().getComponent().getClassName();
    }

    private static List<String> guids(UserProfile[] profiles) {
        List<String> guids = new ArrayList<>();
        for (UserProfile profile : profiles) {
            guids.add(profile.getProfileGuid());
        }
        return guids;
    }

    private interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    private static void awaitTrue(Condition condition) throws InterruptedException {
        // A 15-second deadline; each pass idles the main looper so posted callbacks run, then
        // sleeps 5 ms to let network threads answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop and the test.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // Returns the first non-null value; a listener that never fires fails the test through the
        // timeout.
        awaitTrue(() -> value.get() != null);
        return value.get();
    }
}
