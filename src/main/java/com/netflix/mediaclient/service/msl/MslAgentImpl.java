package com.netflix.mediaclient.service.msl;

import android.content.Context;

import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.ApplicationState;
import com.netflix.mediaclient.android.app.AuthFailureError;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.request.MslRequest;
import com.netflix.mediaclient.service.network.NetworkAgent;
import com.netflix.mediaclient.service.msl.volley.MslVolleyRequest;
import com.netflix.mediaclient.service.user.ProfileSelectionListener;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.util.EsnMigrationUtils;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.errors.ClientErrorType;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.msl.client.NoConnectionError;
import com.netflix.msl.client.Request$ResourceLocationType;

/**
 * The "msl" agent. It makes the MSL client for the device's ESN, with {@link MslContext} as the
 * client's way into the app, and gives each request MSL carries its context and the client. The
 * client is made through a lookup by a hidden name, which the SDK does not resolve: there the
 * agent's initialization fails with INIT_FAILED.
 */
public final class MslAgentImpl extends ServiceAgent implements MslAgent {
    private volatile Request$ResourceLocationType mslClient;
    private volatile String currentUser;

    public MslAgentImpl(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    public String getAgentName() {
        return "msl";
    }

    /** The client is made on the thread the agents were made on (the app's main thread). */
    @Override
    public void init() {
        handler.post(this::createClient);
    }

    private void createClient() {
        ConfigurationAgent config = serviceManager.getAgent(ConfigurationAgent.class);
        ApplicationState appState = (ApplicationState) serviceManager.getActivityStateSource();
        MslContext mslContext = new MslContext(context, config, serviceManager.getAgent(UserAgent.class),
                serviceManager.getAgent(NetworkAgent.class), this::onMslStatus, appState);
        try {
            mslClient = NoConnectionError.JSONException(new KeyConfig(context, config.getEsn()), mslContext);
        } catch (Throwable failure) {
            Logger.error(logTag, failure, "MSL client not made");
            Status status = CommonStatus.INIT_FAILED;
            com.netflix.cl.Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.drm, new com.netflix.cl.model.game.Error(
                    status.getStatusCode().name(), String.valueOf(status.getStatusCode().getValue()), null,
                    ExtCLUtils.toError(ClientErrorType.clientFailure.name(), null, failure))));
            initCompleted(status);
            return;
        }
        initCompleted(CommonStatus.OK);
    }

    /** An ESN migration that the app being in use put off runs once the app leaves the foreground. */
    private void onMslStatus(StatusCode statusCode) {
        Logger.warn(logTag, "MSL status %s", statusCode);
        if (statusCode == StatusCode.MSL_WEA_ESN_MIGRATION_NEEDED) {
            serviceManager.getActivityStateSource().NetworkError(new AuthFailureError.JSONException() {
                @Override
                public void values(AuthFailureError state) {
                }

                @Override
                public void valueOf(AuthFailureError state) {
                    EsnMigrationUtils.handleMigration(context);
                }
            });
        }
    }

    @Override
    public void addRequest(MslRequest request) {
        forwardToNetworkAgent(request);
    }

    /** Prepares the request at once, for the user it names, and hands it to the network agent. */
    @Override
    public void sendRequest(MslRequest request) {
        prepareRequest(request);
        forwardToNetworkAgent(request);
    }

    @Override
    public void prepareRequest(MslRequest request) {
        request.prepare(context, serviceManager.getAgent(ConfigurationAgent.class));
        prepareUser(request);
        if (request.getUserIdentity() != null) {
            request.setMslUser(request.getUserIdentity().getUserId());
        }
    }

    /**
     * Gives the request the MSL client, and a sign-in the user its user data goes under: the profile its
     * request data names, which becomes the user MSL sends for.
     */
    @Override
    public void prepareUser(MslVolleyRequest<?> request) {
        request.setMslClient(mslClient);
        if (request.getRequestData() instanceof ProfileSelectionListener) {
            currentUser = ((ProfileSelectionListener) request.getRequestData()).getProfileId();
            request.setMslUser(currentUser);
        }
    }

    /** The user's MSL token is held for the profile too, and requests go for the profile. */
    @Override
    public void prepareProfileSwitch(String userId, String profileGuid) {
        Request$ResourceLocationType client = mslClient;
        if (client != null && client.valueOf(userId, profileGuid)) {
            currentUser = profileGuid;
        }
    }

    @Override
    public boolean hasUserData(String profileGuid) {
        Request$ResourceLocationType client = mslClient;
        return client != null && profileGuid != null && client.JSONException(profileGuid) != null;
    }

    @Override
    public boolean hasCredentials(String profileGuid) {
        Request$ResourceLocationType client = mslClient;
        return client != null && client.ParseError() && hasUserData(profileGuid);
    }

    @Override
    public String getCurrentUser() {
        return currentUser;
    }

    @Override
    public void reset() {
        Request$ResourceLocationType client = mslClient;
        if (client != null) {
            client.Request$ResourceLocationType();
        }
        currentUser = null;
    }

    @Override
    public Request$ResourceLocationType getMslClient() {
        return mslClient;
    }

    /**
     * The MSL client's key configuration: the device's ESN as its identity, an RSA key, and a
     * renewal when an ESN migration is pending.
     */
    private static final class KeyConfig implements com.netflix.msl.client.c.JSONException {
        private final Context context;
        private final String esn;
        private final com.netflix.msl.client.c.NetworkError rsaKey = new com.netflix.msl.client.c.NetworkError() {
            @Override
            public valueOf valueOf() {
                return valueOf.RSA;
            }

            @Override
            public valueOf AuthFailureError() {
                return valueOf.RSA;
            }
        };

        KeyConfig(Context context, String esn) {
            this.context = context;
            this.esn = esn;
        }

        @Override
        public Context JSONException() {
            return context;
        }

        @Override
        public void valueOf() {
        }

        @Override
        public boolean NoConnectionError() {
            return PreferenceUtils.getBoolean(context, "nf_drm_force_esn_migration");
        }

        @Override
        public com.netflix.msl.client.c.values NetworkError() {
            return new com.netflix.msl.client.c.values() {
                @Override
                public com.netflix.msl.client.c.NetworkError valueOf(com.netflix.msl.client.c.NetworkError.valueOf type) {
                    return type == com.netflix.msl.client.c.NetworkError.valueOf.RSA ? rsaKey : null;
                }

                @Override
                public com.netflix.msl.client.c.NetworkError valueOf() {
                    return rsaKey;
                }

                @Override
                public com.netflix.msl.client.c.NetworkError AuthFailureError() {
                    return null;
                }
            };
        }

        @Override
        public String values() {
            return esn;
        }
    }
}
