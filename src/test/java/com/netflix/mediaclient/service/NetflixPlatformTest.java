package com.netflix.mediaclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.NgpConfigStore;
import com.netflix.mediaclient.service.msg.RegisterPushConsentRequest;
import com.netflix.mediaclient.service.msg.RevokePushConsentRequest;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.msl.client.NoConnectionError;
import com.netflix.msl.client.StandInMslClient;
import com.netflix.nfgsdk.internal.GameAppContext;

import backend.BackendServer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The platform starts its agents against the backend stand-in: the configuration fetched and kept, the MSL agent
 * with the MSL core stand-in's client (in place of the hidden lookup), and requests carried by MSL.
 */
@RunWith(RobolectricTestRunner.class)
public class NetflixPlatformTest {
    private BackendServer backend;
    private MockedStatic<NoConnectionError> mslLookup;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("SdkEndpointUrl", backend.url(""));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5eed0fdeadbeef01");
        mslLookup = mockStatic(NoConnectionError.class);
        mslLookup.when(() -> NoConnectionError.JSONException(any(), any()))
                .thenAnswer(call -> new StandInMslClient(call.getArgument(0), call.getArgument(1)));
    }

    @After
    public void tearDown() {
        if (mslLookup != null) mslLookup.close();
        backend.stop();
    }

    private static final class Result implements PlatformReadyCallback {
        UserAgent userAgent;
        Status failure;

        @Override
        public void onReady(UserAgent agent) {
            userAgent = agent;
        }

        @Override
        public void onFailed(Status status) {
            failure = status;
        }

        boolean done() {
            return userAgent != null || failure != null;
        }
    }

    private Result start(NetflixPlatform platform) throws InterruptedException {
        Result result = new Result();
        platform.addInitCallback(result);
        platform.start();
        await(result::done);
        return result;
    }

    /** Runs the main thread's work until the condition holds (the network's threads answer meanwhile). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(5);
        }
    }

    private NetflixPlatform createPlatform() {
        GameAppContext context = mock(GameAppContext.class);
        when(context.getContext()).thenReturn(app);
        when(context.getGson()).thenReturn(new Gson());
        return NetflixPlatformProvider.INSTANCE.createNetflixPlatform(context);
    }

    @Test
    public void startsReadyWithTheServersConfiguration() throws Exception {
        NetflixPlatform platform = createPlatform();
        Result result = start(platform);

        assertNull(result.failure);
        assertTrue(platform.isReady());
        assertEquals(platform.getServiceProvider().getAgent(UserAgent.class), result.userAgent);
        assertEquals(Collections.singletonList("[\"ngpConfig\"]"), backend.configRequests.poll());
        ConfigurationAgent config = platform.getServiceProvider().getAgent(ConfigurationAgent.class);
        assertEquals(Collections.singletonList("com.example.revokedgame"), config.getRevokedPkgList());
        assertEquals("SignIn", config.getConsolidatedSpecification("SignIn").session);
        assertFalse(config.isSsoDisabled());
        // The ESN and device id come from what the device gives; the configuration is kept for the next start.
        assertTrue(config.getEsn(), config.getEsn().startsWith("PHONE-L1-"));
        assertEquals(64, config.getDeviceId().length());
        assertEquals(Collections.singletonList("com.example.revokedgame"), new NgpConfigStore(app).getRevokedPkgList());

        // The start's own client-log event is uploaded through MSL.
        JSONObject event = backend.clientLog.poll(10, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals("sdkInit", event.getJSONObject("data").getString("type"));
    }

    @Test
    public void pushConsentIsRegisteredAndRevokedThroughMsl() throws Exception {
        NetflixPlatform platform = createPlatform();
        assertNull(start(platform).failure);
        MslAgent msl = platform.getServiceProvider().getAgent(MslAgent.class);
        BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();

        msl.addRequest(new RegisterPushConsentRequest("token-1", app, new RegisterPushConsentRequest.ResponseCallback() {
            public void onSuccess() { outcomes.add("registered"); }
            public void onError(Status status) { outcomes.add(status.getStatusCode()); }
        }));
        await(() -> !outcomes.isEmpty());
        assertEquals("registered", outcomes.poll());

        // A token the server does not hold cannot be revoked.
        RevokePushConsentRequest.ResponseCallback revoked = new RevokePushConsentRequest.ResponseCallback() {
            public void onSuccess() { outcomes.add("revoked"); }
            public void onError(Status status) { outcomes.add(status.getStatusCode()); }
        };
        msl.addRequest(new RevokePushConsentRequest("token-2", app, revoked));
        await(() -> !outcomes.isEmpty());
        assertEquals(StatusCode.PUSH_FAILED_TO_REVOKE_TOKEN, outcomes.poll());
        msl.addRequest(new RevokePushConsentRequest("token-1", app, revoked));
        await(() -> !outcomes.isEmpty());
        assertEquals("revoked", outcomes.poll());
    }

    @Test
    public void refusedConfigurationFailsTheStartWithItsStatus() throws Exception {
        backend.refuseConfig(true);
        NetflixPlatform platform = createPlatform();
        Result result = start(platform);

        assertNull(result.userAgent);
        assertEquals(StatusCode.SERVER_ERROR, result.failure.getStatusCode());
        assertFalse(platform.isReady());
        // The agents after the configuration never start.
        assertFalse(platform.getServiceProvider().getAgent(MslAgent.class).isInitialized());
        List<String> asked = backend.configRequests.poll();
        assertEquals(Collections.singletonList("[\"ngpConfig\"]"), asked);
        // A callback added after the result gets it at once.
        Result late = new Result();
        platform.addInitCallback(late);
        assertEquals(StatusCode.SERVER_ERROR, late.failure.getStatusCode());
    }

    @Test
    public void withoutTheMslClientTheStartFails() throws Exception {
        // Without the stand-in, the MSL client's hidden lookup runs, and fails, as it does in production.
        mslLookup.close();
        mslLookup = null;
        NetflixPlatform platform = createPlatform();
        Result result = start(platform);

        assertNull(result.userAgent);
        assertEquals(StatusCode.INIT_FAILED, result.failure.getStatusCode());
        assertTrue(platform.getServiceProvider().getAgent(ConfigurationAgent.class).isReady());
        assertFalse(platform.getServiceProvider().getAgent(UserAgent.class).isInitialized());
    }
}
