/*
 * Tests the SDK's cloud save calls under Robolectric, each test on its own StartedSdk. read, save,
 * delete and resolve each wrap one SDK call in answer, which passes a callback that records the
 * status and data in an Answer and waits until it is called. slotIds does the same for getSlotIds
 * and asserts OK. setOnline switches the shadowed ConnectivityManager's active network to test
 * offline saves. staleSave writes to the server directly through the user agent's GraphQL
 * repository to make a conflict. Statuses are compared as CloudSaveStatus values, and data as
 * base64 strings.
 */
package com.netflix.nfgsdk.internal.cloudsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.apollographql.apollo3.api.ApolloResponse;
import com.netflix.StartedSdk;
import com.netflix.android.api.cloudsave.CloudSaveResolution;
import com.netflix.android.api.cloudsave.CloudSaveStatus;
import com.netflix.mediaclient.clients.network.volley.priority.VolleyRequestPriority;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation;
import com.netflix.nfgsdk.internal.graphql.data.ProgressSlotOperation;
import com.netflix.nfgsdk.internal.graphql.data.SlotsQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud saves as the game calls them (NfUnitySdkInternal, through the SDK's cloud save), for a signed-in
 * player: the slot requests go through the GraphQL client chain to the backend stand-in, which keeps the slots.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveImplTest {

    /** What the game's callback received: the status's value, the local and the remote data. */
    private static final class Answer {
        /**
         * status holds a CloudSaveStatus value; local and remote may be null, as remote is on a
         * read without conflict.
         */
        final int status;
        final String local;
        final String remote;

        Answer(int status, String local, String remote) {
            this.status = status;
            this.local = local;
            this.remote = remote;
        }
    }

    @Test
    public void savedSlotIsReadBack() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // signIn returns the UserAgent; without it the slot calls answer with the
            // not-initialised status instead.
            s.signIn();
            assertEquals(ok(), save(s, "level", "djE=").status);

            Answer read = read(s, "level");
            assertEquals(ok(), read.status);
            assertEquals("djE=", read.local);
            // There is no conflict, so no remote copy comes with the read.
            assertNull(read.remote);
            assertEquals(CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID.getValue(), read(s, "other").status);
        }
    }

    @Test
    public void slotIdsMergeTheServersAndTheOnesSavedOffline() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            s.signIn();
            assertEquals(ok(), save(s, "a", "YQ==").status);

            // With no active network, the save of "b" is kept on the device, yet the slot ids list
            // "a" from the server along with "b".
            setOnline(s, false);
            assertEquals(ok(), save(s, "b", "Yg==").status);
            // The ids are sorted before comparing because these checks do not depend on the order
            // the SDK returns.
            assertEquals(Arrays.asList("a", "b"), sorted(slotIds(s)));
            assertEquals("Yg==", read(s, "b").local);

            setOnline(s, true);
            // Back online, the list still holds each id just once.
            assertEquals(Arrays.asList("a", "b"), sorted(slotIds(s)));
        }
    }

    @Test
    public void slotIdsAnswerTheGameWhenTheServerCannotBeReached() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            s.signIn();
            // With the backend stopped, getSlotIds is called directly, because the slotIds helper
            // asserts OK and this case answers ERROR_UNKNOWN.
            s.backend.stop();
            AtomicReference<Integer> status = new AtomicReference<>();
            s.sdk.getSlotIds((value, slotIds) -> status.set(value));
            StartedSdk.await("the slot ids come", () -> status.get() != null);
            assertEquals(CloudSaveStatus.ERROR_UNKNOWN.getValue(), (int) status.get());
        }
    }

    @Test
    public void deletedSlotIsGone() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            s.signIn();
            assertEquals(ok(), save(s, "level", "djE=").status);

            assertEquals(ok(), delete(s, "level").status);
            assertEquals(Collections.emptyList(), slotIds(s));
            assertEquals(CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID.getValue(), read(s, "level").status);
        }
    }

    @Test
    public void staleSaveConflictsAndIsResolvedEachWay() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            UserAgent userAgent = s.signIn();
            // Each staleSave leaves "level" in conflict. KEEP_LOCAL then puts "djM=" on both the
            // device and the server; after the second staleSave, KEEP_REMOTE puts "djI=" on both.
            staleSave(s, userAgent);
            assertEquals(ok(), resolve(s, "level", CloudSaveResolution.KEEP_LOCAL).status);
            assertEquals("djM=", read(s, "level").local);
            assertEquals("djM=", serverCopy(userAgent, "level"));

            staleSave(s, userAgent);
            assertEquals(ok(), resolve(s, "level", CloudSaveResolution.KEEP_REMOTE).status);
            assertEquals("djI=", read(s, "level").local);
            assertEquals("djI=", serverCopy(userAgent, "level"));
        }
    }

    @Test
    public void callsBeforeSignInAnswerTheGameWithTheReason() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            // Before any sign-in the calls report that the platform is not initialised. After
            // s.userAgent(), with no profile chosen yet, they report that the profile is not
            // selected.
            assertEquals(CloudSaveStatus.ERROR_PLATFORM_NOT_INITIALIZED.getValue(), read(s, "level").status);
            assertEquals(CloudSaveStatus.ERROR_PLATFORM_NOT_INITIALIZED.getValue(), save(s, "level", "djE=").status);

            s.userAgent();
            assertEquals(CloudSaveStatus.ERROR_USER_PROFILE_NOT_SELECTED.getValue(), read(s, "level").status);
            assertEquals(CloudSaveStatus.ERROR_USER_PROFILE_NOT_SELECTED.getValue(), delete(s, "level").status);
        }
    }

    @Test
    public void signingOutForgetsTheSlotsKeptOnTheDevice() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            UserAgent userAgent = s.signIn();
            assertEquals(ok(), save(s, "level", "djE=").status);
            AtomicReference<com.netflix.mediaclient.android.app.Status> out = new AtomicReference<>();
            // Sign-out is awaited through its callback. Signing in again and going offline then
            // leaves only device-kept slots to list, so an empty list shows that sign-out dropped
            // them.
            userAgent.logoutUser((status, guid) -> out.set(status));
            StartedSdk.await("the sign-out ends", () -> out.get() != null);

            s.signIn();
            setOnline(s, false);
            assertEquals(Collections.emptyList(), slotIds(s));
        }
    }

    /** Saves v1; another device then saves v2 over it; this device's save of v3 names v1's snapshot. */
    private static void staleSave(StartedSdk s, UserAgent userAgent) throws Exception {
        assertEquals(ok(), save(s, "level", "djE=").status);
        // runBlocking runs the repository's suspend call on the test thread, and
        // dataAssertNoErrors fails on GraphQL errors. get(0) takes "level" to be the first slot
        // listed.
        SlotsQuery.Data slots = BuildersKt.<ApolloResponse<SlotsQuery.Data>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> userAgent.getGraphQlRepository().executeQuery(new SlotsQuery(), c)).dataAssertNoErrors();
        String snapshot = slots.getNgpProgress_slots().get(0).getCurrentSnapshot().getId();
        // The CRC32 is taken over the bytes of the base64 text itself and sent as a decimal
        // string. The server-side save names the first save's snapshot, so the server's copy moves
        // on while the device still holds that snapshot as its base.
        CRC32 crc = new CRC32();
        crc.update("djI=".getBytes());
        BuildersKt.<ApolloResponse<NgpProgressSaveSlotMutation.Data>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> userAgent.getGraphQlRepository().executeMutation(new NgpProgressSaveSlotMutation("level",
                        snapshot, "djI=", Long.toString(crc.getValue())), VolleyRequestPriority.NORMAL, c)).dataAssertNoErrors();

        // The device's save still names the older snapshot, so it conflicts; the answer carries
        // the attempted data as local and the server's as remote, and a read then reports the same
        // conflict.
        Answer stale = save(s, "level", "djM=");
        assertEquals(CloudSaveStatus.SLOT_CONFLICT.getValue(), stale.status);
        assertEquals("djM=", stale.local);
        assertEquals("djI=", stale.remote);
        Answer read = read(s, "level");
        assertEquals(CloudSaveStatus.SLOT_CONFLICT.getValue(), read.status);
        assertEquals("djM=", read.local);
        assertEquals("djI=", read.remote);
    }

    /** The slot's data as the server holds it. */
    private static String serverCopy(UserAgent userAgent, String slotId) throws Exception {
        ProgressSlotOperation.Data slot = BuildersKt.<ApolloResponse<ProgressSlotOperation.Data>>runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, c) -> userAgent.getGraphQlRepository()
                        .executeQuery(new ProgressSlotOperation(slotId), c)).dataAssertNoErrors();
        // Follows the slot's current snapshot down to its direct-download base64 data.
        return slot.getNgpProgress_slot().getOnNGPProgressSlot().getCurrentSnapshot().getSnapshotFragment()
                .getDirectDownload().getBase64Data();
    }

    private static int ok() {
        return CloudSaveStatus.OK.getValue();
    }

    private static List<String> sorted(List<String> ids) {
        List<String> copy = new java.util.ArrayList<>(ids);
        Collections.sort(copy);
        return copy;
    }

    /**
     * Holds the network info taken away by setOnline(false) so that setOnline(true) can restore
     * it; being static, it outlives a single test.
     */
    private static android.net.NetworkInfo connected;

    private static void setOnline(StartedSdk s, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            connected = manager.getActiveNetworkInfo();
        }
        // A null active network info is what makes the SDK see no connection.
        shadowOf(manager).setActiveNetworkInfo(online ? connected : null);
    }

    private static List<String> slotIds(StartedSdk s) {
        AtomicReference<List<String>> ids = new AtomicReference<>();
        // The status is asserted inside the callback, so this helper suits only calls expected to
        // succeed.
        s.sdk.getSlotIds((status, slotIds) -> {
            assertEquals(ok(), status);
            ids.set(slotIds);
        });
        StartedSdk.await("the slot ids come", () -> ids.get() != null);
        return ids.get();
    }

    private static Answer answer(java.util.function.Consumer<com.netflix.unity.api.cloudsave.CloudSaveCallback> call) {
        // The AtomicReference hands the Answer from the callback, whichever thread runs it, to the
        // test thread, and await holds until it is set.
        AtomicReference<Answer> answer = new AtomicReference<>();
        call.accept((status, local, remote) -> answer.set(new Answer(status, local, remote)));
        StartedSdk.await("the game is answered", () -> answer.get() != null);
        return answer.get();
    }

    private static Answer read(StartedSdk s, String slotId) {
        return answer(callback -> s.sdk.readSlot(slotId, callback));
    }

    private static Answer save(StartedSdk s, String slotId, String base64) {
        return answer(callback -> s.sdk.saveSlot(slotId, base64, callback));
    }

    private static Answer delete(StartedSdk s, String slotId) {
        return answer(callback -> s.sdk.deleteSlot(slotId, callback));
    }

    private static Answer resolve(StartedSdk s, String slotId, CloudSaveResolution resolution) {
        // The resolution is passed to the SDK as its int value.
        return answer(callback -> s.sdk.resolveConflict(slotId, resolution.getValue(), callback));
    }
}
