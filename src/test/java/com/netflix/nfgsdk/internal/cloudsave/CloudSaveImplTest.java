package com.netflix.nfgsdk.internal.cloudsave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.BackendServer;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.NoCache;
import com.apollographql.apollo3.api.ApolloResponse;
import com.netflix.android.api.cloudsave.CloudSave;
import com.netflix.android.api.cloudsave.CloudSaveResolution;
import com.netflix.android.api.cloudsave.CloudSaveStatus;
import com.netflix.android.api.cloudsave.ExtendedSlotInfo;
import com.netflix.mediaclient.graphql.GraphQlConfig;
import com.netflix.mediaclient.graphql.apollo.client.NetflixGraphQlClient;
import com.netflix.mediaclient.service.UserAgentInitListener;
import com.netflix.mediaclient.service.msl.volley.MslHttpStack;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.msl.client.JSONException;
import com.netflix.msl.client.c.NetworkError.valueOf;
import com.netflix.nfgsdk.internal.GameAppContext;
import com.netflix.nfgsdk.internal.NetflixSdk;
import com.netflix.nfgsdk.internal.cloudsave.config.CloudSaveConfig;
import com.netflix.nfgsdk.internal.graphql.apollo.ApolloGraphQLClient;
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient;
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation;
import com.netflix.nfgsdk.internal.graphql.data.ProgressSlotOperation;
import com.netflix.nfgsdk.internal.graphql.data.SlotsQuery;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.zip.CRC32;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cloud save jobs as the game's calls reach them (CloudSaveImpl, which NfUnitySdkInternal calls through
 * the SDK's components), from behind the SDK's start: the game's context stands in for GameAppContext, whose
 * unique-id source is a hidden lookup. The slot requests go through the GraphQL client chain (Apollo, the Volley
 * engine, the MSL client) to the backend stand-in, which keeps the slots.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveImplTest {
    private static final String PROFILE = "P-1";

    private BackendServer server;
    private RequestQueue queue;
    private GraphQLClient graphQl;
    private final AtomicReference<String> currentProfile = new AtomicReference<>(PROFILE);

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        JSONException msl = mslClient(server.url("/graphql"));
        MslHttpStack stack = new MslHttpStack(RuntimeEnvironment.getApplication(), url -> null, 0);
        queue = new RequestQueue(new NoCache(), new BasicNetwork((HttpStack) (request, headers) ->
                stack.performRequest((com.netflix.android.volley.Request<?>) request, headers)), 1,
                new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        queue.start();
        graphQl = new ApolloGraphQLClient(new NetflixGraphQlClient(new GraphQlConfig(
                RuntimeEnvironment.getApplication(), server.url("/graphql"), request -> {
                    request.setMslClient(msl);
                    queue.add(request);
                })), Observable.never());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop();
    }

    @Test
    public void savedSlotIsReadBack() {
        CloudSave cloudSave = signedIn();
        assertEquals(CloudSaveStatus.OK, save(cloudSave, "level", "djE=").status);

        CloudSave.ReadSlotResult read = read(cloudSave, "level");
        assertEquals(CloudSaveStatus.OK, read.status);
        assertEquals("djE=", ((ExtendedSlotInfo) read.slotInfo).getBase64String());
        assertArrayEquals("v1".getBytes(), read.slotInfo.getDataBytes());
        assertNull(read.conflictResolution);

        assertEquals(CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID, read(cloudSave, "other").status);
    }

    @Test
    public void slotIdsMergeTheServersAndTheOnesSavedOffline() {
        CloudSave cloudSave = signedIn();
        assertEquals(CloudSaveStatus.OK, save(cloudSave, "a", "YQ==").status);

        setOnline(false);
        assertEquals(CloudSaveStatus.OK, save(cloudSave, "b", "Yg==").status);
        CloudSave.GetSlotIdsResult offline = slotIds(cloudSave);
        assertEquals(CloudSaveStatus.OK, offline.status);
        assertEquals(Arrays.asList("a", "b"), sorted(offline.slotIds));
        assertEquals("Yg==", ((ExtendedSlotInfo) read(cloudSave, "b").slotInfo).getBase64String());

        setOnline(true);
        CloudSave.GetSlotIdsResult online = slotIds(cloudSave);
        assertEquals(CloudSaveStatus.OK, online.status);
        assertEquals(Arrays.asList("a", "b"), online.slotIds);
    }

    @Test
    public void deletedSlotIsGone() {
        CloudSave cloudSave = signedIn();
        assertEquals(CloudSaveStatus.OK, save(cloudSave, "level", "djE=").status);

        assertEquals(CloudSaveStatus.OK, delete(cloudSave, "level").status);
        assertEquals(Collections.emptyList(), slotIds(cloudSave).slotIds);
        assertEquals(CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID, read(cloudSave, "level").status);
    }

    @Test
    public void staleSaveConflictsAndKeepLocalSendsTheDevicesCopy() throws Exception {
        CloudSave cloudSave = signedIn();
        staleSave(cloudSave);

        assertEquals(CloudSaveStatus.OK, resolve(cloudSave, "level", CloudSaveResolution.KEEP_LOCAL).status);
        CloudSave.ReadSlotResult read = read(cloudSave, "level");
        assertEquals(CloudSaveStatus.OK, read.status);
        assertEquals("djM=", ((ExtendedSlotInfo) read.slotInfo).getBase64String());
        assertEquals("djM=", serverCopy("level"));
    }

    @Test
    public void staleSaveConflictsAndKeepRemoteKeepsTheServersCopy() throws Exception {
        CloudSave cloudSave = signedIn();
        staleSave(cloudSave);

        assertEquals(CloudSaveStatus.OK, resolve(cloudSave, "level", CloudSaveResolution.KEEP_REMOTE).status);
        CloudSave.ReadSlotResult read = read(cloudSave, "level");
        assertEquals(CloudSaveStatus.OK, read.status);
        assertEquals("djI=", ((ExtendedSlotInfo) read.slotInfo).getBase64String());
        assertEquals("djI=", serverCopy("level"));
    }

    @Test
    public void callsBeforeSignInAnswerTheGameWithTheReason() {
        CloudSave beforeStart = new CloudSaveImpl(CloudSaveConfig.DEFAULT, sdk(listener -> { }));
        assertEquals(CloudSaveStatus.ERROR_PLATFORM_NOT_INITIALIZED, read(beforeStart, "level").status);
        assertEquals(CloudSaveStatus.ERROR_PLATFORM_NOT_INITIALIZED, save(beforeStart, "level", "djE=").status);

        currentProfile.set(null);
        CloudSave noProfile = signedIn();
        assertEquals(CloudSaveStatus.ERROR_USER_PROFILE_NOT_SELECTED, slotIds(noProfile).status);
        assertEquals(CloudSaveStatus.ERROR_USER_PROFILE_NOT_SELECTED, delete(noProfile, "level").status);
    }

    /** Saves v1; another device then saves v2 over it; this device's save of v3 names v1's snapshot. */
    private void staleSave(CloudSave cloudSave) throws Exception {
        assertEquals(CloudSaveStatus.OK, save(cloudSave, "level", "djE=").status);
        SlotsQuery.Data slots = await(new SlotsQuery());
        String snapshot = slots.getNgpProgress_slots().get(0).getCurrentSnapshot().getId();
        CRC32 crc = new CRC32();
        crc.update("djI=".getBytes());
        NgpProgressSaveSlotMutation.Data other = BuildersKt.<ApolloResponse<NgpProgressSaveSlotMutation.Data>>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                graphQl.executeMutation(new NgpProgressSaveSlotMutation("level", snapshot, "djI=",
                        Long.toString(crc.getValue())), com.netflix.mediaclient.clients.network.volley.priority.VolleyRequestPriority.NORMAL, c)).dataAssertNoErrors();
        assertEquals("NGPProgress_SaveSlotSuccess", other.getNgpProgress_saveSlot().get__typename());

        CloudSave.SaveSlotResult stale = save(cloudSave, "level", "djM=");
        assertEquals(CloudSaveStatus.SLOT_CONFLICT, stale.status);
        assertEquals("djM=", ((ExtendedSlotInfo) stale.conflictResolution.local).getBase64String());
        assertEquals("djI=", ((ExtendedSlotInfo) stale.conflictResolution.remote).getBase64String());

        CloudSave.ReadSlotResult read = read(cloudSave, "level");
        assertEquals(CloudSaveStatus.SLOT_CONFLICT, read.status);
        assertEquals("djM=", ((ExtendedSlotInfo) read.conflictResolution.local).getBase64String());
        assertEquals("djI=", ((ExtendedSlotInfo) read.conflictResolution.remote).getBase64String());
    }

    /** The slot's data as the server holds it. */
    private String serverCopy(String slotId) throws Exception {
        ProgressSlotOperation.Data slot = BuildersKt.<ApolloResponse<ProgressSlotOperation.Data>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> graphQl.executeQuery(new ProgressSlotOperation(slotId), c)).dataAssertNoErrors();
        return slot.getNgpProgress_slot().getOnNGPProgressSlot().getCurrentSnapshot().getSnapshotFragment()
                .getDirectDownload().getBase64Data();
    }

    private SlotsQuery.Data await(SlotsQuery query) throws Exception {
        return BuildersKt.<ApolloResponse<SlotsQuery.Data>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> graphQl.executeQuery(query, c)).dataAssertNoErrors();
    }

    private CloudSave signedIn() {
        return new CloudSaveImpl(CloudSaveConfig.DEFAULT, sdk(listener -> listener.onInitialized(userAgent())));
    }

    private static List<String> sorted(List<String> ids) {
        List<String> copy = new java.util.ArrayList<>(ids);
        Collections.sort(copy);
        return copy;
    }

    private static android.net.NetworkInfo connected;

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            connected = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? connected : null);
    }

    // The calls and their answers, which come on the main thread.
    private static <T> T answer(Consumer<Consumer<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result::set);
        long end = System.currentTimeMillis() + 20_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", result.get() != null);
        return result.get();
    }

    private static CloudSave.GetSlotIdsResult slotIds(CloudSave cloudSave) {
        return answer(done -> cloudSave.getSlotIds(done::accept));
    }

    private static CloudSave.ReadSlotResult read(CloudSave cloudSave, String slotId) {
        return answer(done -> cloudSave.readSlot(slotId, done::accept));
    }

    private static CloudSave.SaveSlotResult save(CloudSave cloudSave, String slotId, String base64) {
        return answer(done -> cloudSave.saveSlot(slotId, new ExtendedSlotInfo(base64), done::accept));
    }

    private static CloudSave.DeleteSlotResult delete(CloudSave cloudSave, String slotId) {
        return answer(done -> cloudSave.deleteSlot(slotId, done::accept));
    }

    private static CloudSave.ResolveConflictResult resolve(CloudSave cloudSave, String slotId, CloudSaveResolution resolution) {
        return answer(done -> cloudSave.resolveConflict(slotId, resolution, done::accept));
    }

    // The SDK as cloud save receives it (the ENTRY area's NetflixSdk) and the signed-in user agent (the USER area's):
    // only the members cloud save calls answer.
    private NetflixSdk sdk(Consumer<UserAgentInitListener> services) {
        Application app = RuntimeEnvironment.getApplication();
        GameAppContext gameAppContext = mock(GameAppContext.class);
        when(gameAppContext.getApplicationContext()).thenReturn(app);
        return (NetflixSdk) Proxy.newProxyInstance(NetflixSdk.class.getClassLoader(), new Class<?>[] {NetflixSdk.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getGameAppContext": return gameAppContext;
                        case "getServices": return Proxy.newProxyInstance(NetflixSdk.class.getClassLoader(),
                                new Class<?>[] {method.getReturnType()}, (services2, added, listener) -> {
                                    if (added.getName().equals("addInitListener")) {
                                        services.accept((UserAgentInitListener) listener[0]);
                                    }
                                    return null;
                                });
                        case "logHandledException": return null;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private UserAgent userAgent() {
        return (UserAgent) Proxy.newProxyInstance(UserAgent.class.getClassLoader(), new Class<?>[] {UserAgent.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCurrentProfileGuid": return currentProfile.get();
                        case "getGraphQlRepository": return graphQl;
                        case "addListener": return null;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private static JSONException mslClient(String url) throws Exception {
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
                    return new URL(url);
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
