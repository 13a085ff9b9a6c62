/*
 * Drives the SDK's game-facing entry points under Robolectric through a StartedSdk harness and its
 * backend. The tests check what the game's callback receives, which backend operations run, and
 * which client-log events are uploaded with which contexts. Each test opens its own StartedSdk in
 * try-with-resources, except one test that opens a second instance to check what survives a
 * restart. Log checks note a start time, trigger the action, then flush and drain the uploaded log
 * until a matching event appears.
 */
package com.netflix.unity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.netflix.StartedSdk;
import com.netflix.android.api.player.PlayerIdentity;
import com.netflix.android.api.player.PlayerIdentityStatus;
import com.netflix.android.api.player.RequestStatus;
import com.netflix.mediaclient.service.logging.LoggingService;
import com.netflix.mediaclient.ui.auth.SdkAuthActivity;
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity;
import com.netflix.unity.api.NetflixCrashConfig;
import com.netflix.unity.api.NetflixPluginCallback;
import com.netflix.unity.api.player.GetPlayerIdentitiesCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * The SDK as the game calls it (NfUnitySdkInternal), behind the hidden lookups, against the backend stand-in:
 * events to the game's callback, the sign-in check, the locale, notification events and push tokens, deep links,
 * players, the crash reporter's settings and version, and the game session.
 */
@RunWith(RobolectricTestRunner.class)
public class NfUnitySdkInternalTest {

    /** The game's callback: what it received, one entry a call. */
    private static final class GameCallback implements NetflixPluginCallback {
        /**
         * A CopyOnWriteArrayList lets callbacks add entries while the test thread streams the
         * list.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        public void onUserStateChange(String stateJson) {
            received.add(stateJson);
        }

        public void onNetflixUiVisible() {
            received.add("visible");
        }

        public void onNetflixUiHidden() {
            received.add("hidden");
        }
    }

    /** Uploads the client log until an event logged since the given time passes the test. */
    private static JSONObject uploaded(StartedSdk s, long since, Predicate<JSONObject> which) {
        // Holds the last match across rounds, because the await lambda runs repeatedly and a match
        // from an earlier round must stay set.
        AtomicReference<JSONObject> found = new AtomicReference<>();
        StartedSdk.await("the event is uploaded", () -> {
            // Flushing makes the logging agent send its queued events, so the backend's clientLog
            // can receive them during this round.
            s.platform().getServiceProvider().getAgent(LoggingService.class).flush();
            // Drains the queue completely and discards events that don't match, so a later call to
            // this method cannot see events consumed here.
            for (JSONObject event; (event = s.backend.clientLog.poll()) != null; ) {
                // An event without a time reads as 0 and so fails the time check for any positive
                // since; when several events match, the last one polled wins.
                if (event.optLong("time") >= since && which.test(event)) found.set(event);
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static boolean isType(JSONObject event, String type) {
        // A missing or non-array type field gives null, so that event never matches.
        JSONArray types = event.optJSONArray("type");
        // Searches the serialized array for the quoted name, so only a whole element equal to the
        // name matches, not a prefix of a longer one.
        return types != null && types.toString().contains("\"" + type + "\"");
    }

    @Test
    public void aSignInReachesTheGameAsItsNewState() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            GameCallback game = new GameCallback();
            s.sdk.registerNetflixCallback(game);
            s.sdk.checkUserAuth(s.game);
            // No single sign-on token: the login screen opens.
            s.next(SdkAuthActivity.class);
            s.signIn();

            // User-state payloads are JSON objects, told apart from the "visible" and "hidden"
            // markers by their leading brace.
            StartedSdk.await("the game hears the new state", () -> game.received.stream().anyMatch(e -> e.startsWith("{")));
            // reduce((a, b) -> b) keeps the last state object received, the one that follows
            // sign-in.
            JSONObject state = new JSONObject(game.received.stream().filter(e -> e.startsWith("{")).reduce((a, b) -> b).get());
            assertEquals("gamer-PROFILE-ANN", state.getJSONObject("currentProfile").getString("gamerProfileId"));
            assertEquals("en", state.getJSONObject("currentProfile").getJSONObject("locale").getString("language"));
        }
    }

    @Test
    public void theSharedStoresTokenSignsInAndOpensTheProfileGate() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // commit writes synchronously, so the stored JSON is in place before checkUserAuth
            // runs.
            s.app.getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE).edit()
                    .putString("sso", "{\"ssoToken\":\"sso-token-ann\"}").commit();
            s.sdk.checkUserAuth(s.game);
            s.next(ProfilesGateActivity.class);
            // The backend records the name of each operation it served, and this checks that the
            // SSO login was among them.
            assertTrue(s.backend.operations.contains("NgpSSOLogin"));
        }
    }

    @Test
    public void theLocaleGoesWithTheSdksEventsToTheLog() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // Set before sign-in so the sign-in event carries it; the third argument is passed as
            // null.
            s.sdk.setLocale("fr", "CA", null);
            long since = System.currentTimeMillis();
            s.signIn();
            JSONObject signedIn = uploaded(s, since, event -> isType(event, "game.SignInSucceeded"));
            // The locale travels as a context, with language and country joined by an underscore:
            // "fr" and "CA" give "fr_CA".
            assertTrue(signedIn.getJSONArray("contexts").toString().contains("\"locale\":\"fr_CA\""));
        }
    }

    @Test
    public void notificationEventsWaitForThePlatformAndTokensFollowTheNotificationSetting() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // Before the platform starts, an event waits and the platform is started for it; a token waits too.
            long since = System.currentTimeMillis();
            // Type 1 with a messageId is expected to appear as PushNotificationPresented, with the
            // id under trackingInfo.
            s.sdk.onMessagingEvent(1, "{\"messageId\":\"m-1\"}");
            JSONObject presented = uploaded(s, since, event -> isType(event, "PushNotificationPresented"));
            assertEquals("m-1", presented.getJSONObject("trackingInfo").getString("messageId"));

            s.signIn();
            s.sdk.onPushToken("token-1");
            StartedSdk.await("the token is registered", () -> s.backend.operations.contains("NgpRegisterPushDeviceToken"));
            // With notifications switched off through Robolectric's shadow, the same token is
            // expected to lead to a consent revocation instead of a registration.
            shadowOf(s.app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
            s.sdk.onPushToken("token-1");
            StartedSdk.await("the consent is revoked", () -> s.backend.operations.contains("NgpRevokePushConsent"));
            // Type 9 must throw IllegalArgumentException; if the call returns normally, the
            // AssertionError fails the test.
            try {
                s.sdk.onMessagingEvent(9, "{}");
                throw new AssertionError("an unknown event type is refused");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void theGamesOwnEventReachesTheLogWithItsPayload() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // Called only for its effect, since the return value is unused; no sign-in happens in
            // this test.
            s.userAgent();
            long since = System.currentTimeMillis();
            // The payload holds a number, an array and an object, and each is checked as a
            // top-level field of the uploaded event.
            s.sdk.sendCLEvent("game.LevelCleared", "{\"level\":3,\"stars\":[1,2],\"boss\":{\"name\":\"ogre\"}}");
            JSONObject event = uploaded(s, since, e -> isType(e, "game.LevelCleared"));
            assertEquals(3, event.getInt("level"));
            assertEquals(2, event.getJSONArray("stars").length());
            assertEquals("ogre", event.getJSONObject("boss").getString("name"));
        }
    }

    @Test
    public void theDeepLinkThatStartedTheGameGoesWithTheSdksEventsThenTheOneTheGamePasses() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // The launch intent is set before checkUserAuth so its link can appear among the
            // sign-in event's contexts.
            s.game.setIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("game://level/3?source=push")));
            long since = System.currentTimeMillis();
            s.sdk.checkUserAuth(s.game);
            s.signIn();
            // startsWith allows for text after the launch link.
            assertTrue(deepLink(uploaded(s, since, event -> isType(event, "game.SignInSucceeded")))
                    .startsWith("game://level/3?source=push"));

            // The link the game passes should replace the launch link for later events; since is
            // reset so the earlier sign-in event cannot match.
            s.sdk.onDeeplinkReceived("game://shop/7", false);
            since = System.currentTimeMillis();
            s.sdk.sendCLEvent("game.ShopOpened", "{}");
            assertEquals("game://shop/7", deepLink(uploaded(s, since, event -> isType(event, "game.ShopOpened"))));
        }
    }

    /**
     * Returns the deepLink field of the first context whose type array names DeepLinkInput, or
     * null when none does, in which case the caller's assertion fails.
     */
    private static String deepLink(JSONObject event) throws Exception {
        JSONArray contexts = event.getJSONArray("contexts");
        for (int i = 0; i < contexts.length(); i++) {
            if (isType(contexts.getJSONObject(i), "DeepLinkInput")) return contexts.getJSONObject(i).getString("deepLink");
        }
        return null;
    }

    @Test
    public void aTokenGivenBeforeTheStartIsSentOnceTheSignedInPlayerIsBack() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // The first instance only signs in, and closing it ends that run.
            s.signIn();
        }
        // The game starts again: the player is still signed in, and the token waits for the platform.
        try (StartedSdk s = new StartedSdk()) {
            // The token is given before the sign-in check below, and registration is awaited only
            // after that check confirms the stored sign-in.
            s.sdk.onPushToken("token-late");
            assertTrue(s.userAgent().isUserLoggedIn());
            StartedSdk.await("the token is registered", () -> s.backend.operations.contains("NgpRegisterPushDeviceToken"));
        }
    }

    @Test
    public void playersAreFoundByIdAndTheCurrentOneHasItsHandle() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // No player exists before sign-in.
            assertNull(s.sdk.getCurrentPlayer());
            s.signIn();
            PlayerIdentity me = s.sdk.getCurrentPlayer();
            assertEquals("USER-ANN", me.getPlayerId());
            assertEquals("ann#1001", me.getHandle());

            AtomicReference<GetPlayerIdentitiesCallback.Result> result = new AtomicReference<>();
            // Passes one known id and one unknown id; the result arrives through the callback.
            s.sdk.getPlayerIdentities(new String[] {"USER-TOM", "USER-NOBODY"}, result::set);
            StartedSdk.await("the players are looked up", () -> result.get() != null);
            // The result's status is compared against the enum's int value.
            assertEquals(RequestStatus.OK.getValue(), result.get().status);
            // Both ids get an entry, the unknown one included.
            assertEquals(2, result.get().identities.size());
            for (GetPlayerIdentitiesCallback.PlayerIdentityResult player : result.get().identities) {
                // Tom has no handle yet, so his identity is unavailable; the other id is no player.
                assertEquals(player.playerId.equals("USER-TOM") ? PlayerIdentityStatus.UNAVAILABLE : PlayerIdentityStatus.NOT_FOUND,
                        player.status);
            }
        }
    }

    @Test
    public void crashReporterSettingsAndVersion() throws Exception {
        // The reporter id is read from application metadata, so it is written into Robolectric's
        // package info before StartedSdk is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData
                .putString("SdkCrashReporterId", "game-crash-7");
        try (StartedSdk s = new StartedSdk()) {
            NetflixCrashConfig config = s.sdk.getCrashReporterConfig();
            assertEquals("game-crash-7", config.reporterId);
            // The version string is asserted as a literal.
            assertEquals("ngp-8.7.1.3471ff67", s.sdk.getNfgSdkVersion());
        }
    }

    @Test
    public void theGameSessionFollowsThePlayerAndTheApp() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            long since = System.currentTimeMillis();
            s.sdk.checkUserAuth(s.game);
            s.signIn();
            // Waits for the gameplay start to be logged before leaving the game.
            uploaded(s, since, event -> isType(event, "game.GameplayStart"));
            // The player leaves the game: the app goes to the background and the gameplay stops.
            s.gameScreen.pause().stop();
            // Matches any AppStateChanged event logged since the start, and the assertion requires
            // its text to contain "backgrounded".
            JSONObject stopped = uploaded(s, since, event -> isType(event, "game.AppStateChanged"));
            assertTrue(stopped.toString(), stopped.toString().contains("backgrounded"));
        }
    }
}
