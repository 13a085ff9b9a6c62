package com.netflix.mediaclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.netflix.StartedSdk;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.NgpConfigStore;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.user.UserAgent;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform that the SDK creates starts its agents against the backend stand-in: the configuration fetched
 * and kept, the MSL agent with the MSL core stand-in's client (in place of the hidden lookup).
 */
@RunWith(RobolectricTestRunner.class)
public class NetflixPlatformTest {

    @Test
    public void startsReadyWithTheServersConfiguration() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            UserAgent userAgent = s.userAgent();
            NetflixPlatform platform = s.platform();

            assertTrue(platform.isReady());
            assertEquals(platform.getServiceProvider().getAgent(UserAgent.class), userAgent);
            assertEquals(Collections.singletonList("[\"ngpConfig\"]"), s.backend.configRequests.poll());
            ConfigurationAgent config = platform.getServiceProvider().getAgent(ConfigurationAgent.class);
            assertEquals(Collections.singletonList("com.example.revokedgame"), config.getRevokedPkgList());
            assertEquals("SignIn", config.getConsolidatedSpecification("SignIn").session);
            assertFalse(config.isSsoDisabled());
            // The ESN and device id come from what the device gives; the configuration is kept for the next start.
            assertTrue(config.getEsn(), config.getEsn().startsWith("PHONE-L1-"));
            assertEquals(64, config.getDeviceId().length());
            assertEquals(Collections.singletonList("com.example.revokedgame"), new NgpConfigStore(s.app).getRevokedPkgList());

            // The start's own client-log event is uploaded through MSL.
            JSONObject event;
            do {
                event = s.backend.clientLog.poll(10, TimeUnit.SECONDS);
                assertNotNull(event);
            } while (!"sdkInit".equals(event.optJSONObject("data") == null ? null : event.getJSONObject("data").optString("type")));
        }
    }

    @Test
    public void refusedConfigurationFailsTheStartWithItsStatus() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            s.backend.refuseConfig(true);
            Object result = s.start();

            assertEquals(StatusCode.SERVER_ERROR, ((Status) result).getStatusCode());
            assertFalse(s.platform().isReady());
            // The agents after the configuration never start.
            assertFalse(s.platform().getServiceProvider().getAgent(MslAgent.class).isInitialized());
            // A callback added after the result gets it at once.
            Status[] late = new Status[1];
            s.platform().addInitCallback(new PlatformReadyCallback() {
                public void onReady(UserAgent userAgent) {
                }

                public void onFailed(Status status) {
                    late[0] = status;
                }
            });
            assertEquals(StatusCode.SERVER_ERROR, late[0].getStatusCode());
        }
    }

    @Test
    public void withoutTheMslClientTheStartFails() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            s.dropMslStandIn();
            Object result = s.start();

            assertEquals(StatusCode.INIT_FAILED, ((Status) result).getStatusCode());
            assertTrue(s.platform().getServiceProvider().getAgent(ConfigurationAgent.class).isReady());
            assertFalse(s.platform().getServiceProvider().getAgent(UserAgent.class).isInitialized());
        }
    }
}
