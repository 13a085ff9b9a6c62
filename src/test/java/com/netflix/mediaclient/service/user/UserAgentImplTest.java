package com.netflix.mediaclient.service.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.PlatformReadyCallback;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.storage.SecureStorage;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.msl.client.JSONException;
import com.netflix.msl.client.NoConnectionError;
import com.netflix.msl.client.c.NetworkError.valueOf;
import com.netflix.nfgsdk.internal.GameAppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * The user agent as the platform starts it and the screens reach it (GameUserManager), against the account
 * servers' stand-in: single sign-on with the shared store's token, password sign-in, a PIN-locked profile, and
 * sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgentImplTest {
    private Application app;
    private BackendServer backend;
    private MockedStatic<NoConnectionError> mslFactory;
    private MockedConstruction<SecureStorage> secureStorage;
    private UserAgent userAgent;
    private GameUserManager users;

    /** How an operation ended, as its listener heard it. */
    private static final class Outcome {
        final Status status;
        final String guid;

        Outcome(Status status, String guid) {
            this.status = status;
            this.guid = guid;
        }
    }

    @Before
    public void startPlatform() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        JSONException client = mslClient(backend.url(""));
        mslFactory = mockStatic(NoConnectionError.class);
        mslFactory.when(() -> NoConnectionError.JSONException(any(), any())).thenReturn(client);
        secureStorage = mockConstruction(SecureStorage.class);
        GameAppContext gameAppContext = mock(GameAppContext.class, withSettings().defaultAnswer(invocation ->
                Context.class.isAssignableFrom(invocation.getMethod().getReturnType())
                        ? app : RETURNS_DEFAULTS.answer(invocation)));
        when(gameAppContext.getGson()).thenReturn(new Gson());
        SdkUiImpl sdkUi = new SdkUiImpl(gameAppContext);
        when(gameAppContext.getSdkUi()).thenReturn(sdkUi);

        NetflixPlatform platform = NetflixPlatformProvider.INSTANCE.createNetflixPlatform(gameAppContext);
        AtomicReference<UserAgent> ready = new AtomicReference<>();
        platform.addInitCallback(new PlatformReadyCallback() {
            @Override
            public void onReady(UserAgent agent) {
                ready.set(agent);
            }

            @Override
            public void onFailed(Status status) {
                fail("platform failed: " + status);
            }
        });
        platform.start();
        userAgent = await(ready);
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
        users = await(manager);
    }

    @After
    public void stop() {
        backend.stop();
        mslFactory.close();
        secureStorage.close();
    }

    @Test
    public void ssoSignInWithTheSharedStoreTokenOpensTheProfileGate() throws Exception {
        app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE).edit()
                .putString("sso", "{\"ssoToken\":\"sso-token-ann\"}").commit();

        userAgent.startSsoFlow();

        assertEquals("com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity", nextScreen());
        assertEquals(UserAgent.UserState.SignedInForceSelectProfile, userAgent.getUserState());
        assertEquals(List.of("PROFILE-ANN", "PROFILE-TOM"), guids(users.NoConnectionError()));
        assertEquals("PROFILE-ANN", users.Request().getProfileGuid());
    }

    @Test
    public void ssoTokenThatNoAccountHoldsFallsBackToThePasswordScreen() throws Exception {
        app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE).edit()
                .putString("sso", "{\"ssoToken\":\"sso-token-revoked\"}").commit();

        userAgent.startSsoFlow();

        assertEquals("com.netflix.mediaclient.ui.auth.SdkAuthActivity", nextScreen());
        assertFalse(userAgent.isUserLoggedIn());
    }

    @Test
    public void passwordSignInReportsAWrongPasswordThenSignsIn() throws Exception {
        Outcome wrong = signIn("ann@example.com", "ann-secrets");
        assertEquals(StatusCode.SIGNIN_FAILURE_INCORRECT_PASSWORD, wrong.status.getStatusCode());
        assertFalse(userAgent.isUserLoggedIn());

        Outcome right = signIn("ann@example.com", "ann-secret");
        assertTrue(right.status.isSucceeded());
        assertEquals("PROFILE-ANN", right.guid);
        assertEquals(UserAgent.UserState.SignedInForceSelectProfile, userAgent.getUserState());
        assertEquals(List.of("PROFILE-ANN", "PROFILE-TOM"), guids(users.NoConnectionError()));
    }

    @Test
    public void pinLockedProfileIsSelectedOnlyWithItsPin() throws Exception {
        assertTrue(signIn("ann@example.com", "ann-secret").status.isSucceeded());

        Outcome wrongPin = selectProfile("PROFILE-TOM", "1111");
        assertEquals(StatusCode.PROFILE_ACCESS_PIN_INCORRECT, wrongPin.status.getStatusCode());
        assertEquals("PROFILE-ANN", users.Request().getProfileGuid());
        assertEquals(UserAgent.UserState.SignedInForceSelectProfile, userAgent.getUserState());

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
    public void logoutSignsOutOnTheServerAndHere() throws Exception {
        assertTrue(signIn("ann@example.com", "ann-secret").status.isSucceeded());
        assertTrue(selectProfile("PROFILE-ANN", null).status.isSucceeded());
        List<UserAgent.LogoutReason> loggedOut = Collections.synchronizedList(new ArrayList<>());
        userAgent.addListener(new UserStatusListener() {
            @Override
            public void onLoggedOut(UserAgent.LogoutReason reason) {
                loggedOut.add(reason);
            }
        });

        AtomicReference<Status> logout = new AtomicReference<>();
        users.AuthFailureError(new GameUserManager.NetworkError() {
            @Override
            public void onLogoutComplete(Status status, String err) {
                logout.set(status);
            }
        });

        assertTrue(await(logout).isSucceeded());
        awaitTrue(() -> !loggedOut.isEmpty());
        assertEquals(List.of(UserAgent.LogoutReason.UserInitiated), loggedOut);
        assertEquals(UserAgent.UserState.NotSignedIn, userAgent.getUserState());
        // Other games sharing the store see this sign-out.
        JSONObject shared = new JSONObject(app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE)
                .getString("logout", "{}"));
        assertEquals(app.getPackageName(), shared.getString("writer"));
        // The server has ended the session: the account can no longer be fetched.
        AtomicReference<Status> refresh = new AtomicReference<>();
        users.valueOf(new GameUserManager.NetworkError() {
            @Override
            public void onRefreshProfilesComplete(Status status) {
                refresh.set(status);
            }
        });
        assertFalse(await(refresh).isSucceeded());
    }

    private Outcome signIn(String loginId, String password) throws Exception {
        AtomicReference<Outcome> outcome = new AtomicReference<>();
        users.valueOf(new LoginParams(loginId, password, "", "", false, 1200, "recaptcha-token", null,
                AuthFailureError.SIZE_320), new GameUserManager.NetworkError() {
                    @Override
                    public void onLoginComplete(Status status, String value, String err) {
                        outcome.set(new Outcome(status, value));
                    }
                });
        return await(outcome);
    }

    private Outcome selectProfile(String guid, String pin) throws Exception {
        AtomicReference<Outcome> outcome = new AtomicReference<>();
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
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        awaitTrue(() -> value.get() != null);
        return value.get();
    }

    /** The MSL core stand-in's client, sending each request to the server under the request's name. */
    private static JSONException mslClient(String base) throws Exception {
        com.netflix.msl.client.c.NetworkError key = new com.netflix.msl.client.c.NetworkError() {
            public valueOf valueOf() { return valueOf.RSA; }
            public valueOf AuthFailureError() { return valueOf.RSA; }
        };
        com.netflix.msl.client.c.values keys = new com.netflix.msl.client.c.values() {
            public com.netflix.msl.client.c.NetworkError valueOf(valueOf type) { return key; }
            public com.netflix.msl.client.c.NetworkError valueOf() { return key; }
            public com.netflix.msl.client.c.NetworkError AuthFailureError() { return null; }
        };
        return new JSONException(new com.netflix.msl.client.c.JSONException() {
            public android.content.Context JSONException() { return RuntimeEnvironment.getApplication(); }
            public void valueOf() { }
            public boolean NoConnectionError() { return false; }
            public com.netflix.msl.client.c.values NetworkError() { return keys; }
            public String values() { return "ESN-1"; }
        }, null) {
            public URL JSONException(String name, Object argument) {
                try {
                    return new URL(base + "/" + name);
                } catch (MalformedURLException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            protected Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> NetworkError() { return Collections.emptyMap(); }
            protected com.netflix.msl.b.NetworkError valueOf() { return null; }
            protected Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> values() { return Collections.emptyMap(); }
        };
    }
}
