/*
 * Checks the player's gaming access with the server and keeps the result. init builds the
 * app-state tracker, reports itself ready, then checks access; each later state change with a
 * current profile checks again. Requests go through the MSL agent with this agent as the Callback.
 * The NGP token from each answer is sent with the next request, and the answer's denial is what
 * isNgpAccessDenied reports.
 */
package com.netflix.nfgsdk.internal.session;

import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.request.gaming.CheckGamingAccessRequest;
import com.netflix.mediaclient.service.webclient.model.leafs.game.GamingAccessResponse;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.nfgsdk.internal.AppStateTracker;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.graphql.data.adapter.SaveSlotMutationResponseAdapter;

/**
 * The game session's agent. Once the user agent is ready it tracks the app's state (game sessions,
 * heartbeats); it hears the SDK's events, and for a signed-in profile it checks the player's access:
 * a denial is kept for the sign-in check, a renewed access token goes to the user agent.
 */
public final class SessionAgent extends ServiceAgent implements Session, NetflixSdkEventHandler, Callback {
    private AppStateTracker appStateTracker;
    /**
     * Empty until an answer carries a token; an answer without one keeps the last token.
     */
    private String ngpToken = "";
    /**
     * Written by answers and by log-out, and read by the sign-in check; volatile makes each write
     * visible to readers on other threads.
     */
    private volatile boolean ngpAccessDenied;

    public SessionAgent(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    public String getAgentName() {
        return "session";
    }

    @Override
    public void init() {
        appStateTracker = new AppStateTracker(serviceManager, new SaveSlotMutationResponseAdapter());
        initCompleted(CommonStatus.OK);
        checkAccess();
    }

    private void checkAccess() {
        UserAgent userAgent = serviceManager.getAgent(UserAgent.class);
        UserProfile profile = userAgent.getCurrentProfile();
        // No profile or no gamer access token means no request is made, and the denial flag keeps
        // its last value.
        if (profile == null || profile.getGamerAccessToken() == null) {
            return;
        }
        serviceManager.getAgent(MslAgent.class).addRequest(new CheckGamingAccessRequest(this, ngpToken,
                profile.getGamerAccessToken(), userAgent.getCurrentAppLanguage(), getPlatformContext()));
    }

    @Override
    public void onSuccess(GamingAccessResponse response) {
        if (response.getNgpToken() != null) {
            ngpToken = response.getNgpToken();
        }
        // Recomputed on every answer, so an answer without an access-denied error clears an
        // earlier denial.
        ngpAccessDenied = response.getAccessDeniedError() != null;
        serviceManager.getAgent(UserAgent.class).onGamerAccessTokenRenewed(response.getToken());
    }

    @Override
    public void onFailure(Status status) {
        // Only logged: the token and the denial flag stay as they were.
        Logger.error(logTag, "access check failed: %s", status.getStatusCode());
    }

    @Override
    public boolean isNgpAccessDenied() {
        return ngpAccessDenied;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    public void requestForeground() {
        // The tracker is null until init runs, so calls before init do nothing; log-out and state
        // changes use the same guard.
        if (appStateTracker != null) {
            appStateTracker.onForeground();
        }
    }

    public void requestBackground() {
        if (appStateTracker != null) {
            appStateTracker.onBackground();
        }
    }

    public void onUserLoggedOut() {
        ngpAccessDenied = false;
        if (appStateTracker != null) {
            appStateTracker.onProfileStateChanged();
        }
    }

    @Override
    public void onUserStateChange(NetflixSdkState state) {
        if (appStateTracker != null) {
            appStateTracker.onProfileStateChanged();
        }
        // A state without a current profile only updates the tracker.
        if (state.currentProfile != null) {
            checkAccess();
        }
    }

    @Override
    public void onNetflixUiVisible() {
    }

    @Override
    public void onNetflixUiHidden() {
    }
}
