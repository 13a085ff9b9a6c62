/*
 * Fans SDK events out to a concurrent set of handlers. Once the session agent reports ready, it
 * also adds that agent as a handler and makes it the receiver of activity lifecycle callbacks. UI
 * visibility changes arrive through uiVisibilityListener and become onNetflixUiVisible or
 * onNetflixUiHidden calls on every handler, while onUserStateChange is pushed in from outside. The
 * session field is written by the agent-ready callbacks and read by the lifecycle listener, which
 * forwards nothing while the field is null.
 */
package com.netflix.nfgsdk.internal;

import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.mediaclient.android.app.AuthFailureError;
import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.ui.UiVisibilityManager;
import com.netflix.mediaclient.util.DebugUtils;
import com.netflix.nfgsdk.internal.session.SessionAgent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class EventManager implements NetflixSdkEventHandler {
    /**
     * A concurrent key set lets handlers be added while another thread is dispatching. Adding the
     * same handler twice keeps one entry, so it is still called once per event.
     */
    private final Set<NetflixSdkEventHandler> handlers = ConcurrentHashMap.newKeySet();
    /**
     * This listener is registered only in onSessionReady, so visibility changes are dispatched
     * only after the session agent is ready.
     */
    private UiVisibilityManager.UiVisibilityListener uiVisibilityListener = new UiVisibilityManager.UiVisibilityListener() {
        @Override
        public void onNetflixUiVisibilityChange(boolean uiVisible) {
            Logger.debug("nf_eventMgr", "onNetflixUiVisibilityChange %b", uiVisible);
            if (uiVisible) {
                onNetflixUiVisible();
            } else {
                onNetflixUiHidden();
            }
        }
    };

    // Forwards the app's foreground and background transitions to the session
    private AuthFailureError.JSONException lifecycleListener = new AuthFailureError.JSONException() {
        @Override
        public void values(AuthFailureError lifecycle) {
            // The field is read once into a local, so the null check and the call below act on the
            // same reference.
            SessionAgent sessionRef = session;
            // alias variable to not worry about nullness analysis
            if (sessionRef != null) {
                sessionRef.requestForeground();
            }
        }

        @Override
        public void valueOf(AuthFailureError lifecycle) {
            Logger.debug("nf_eventMgr", "onBackground:: received");
            SessionAgent sessionRef = session;
            // alias variable to not worry about nullness analysis
            if (sessionRef != null) {
                Logger.debug("nf_eventMgr", "onBackground:: received and passed to session!");
                sessionRef.requestBackground();
            } else {
                Logger.error("nf_eventMgr", "onBackground:: received, session missing!");
            }

        }
    };

    private AuthFailureError lifecycleTracker;

    private SessionAgent session;

    public EventManager(NetflixPlatform platform) {
        // Nothing below is wired up until onReady runs; onFailed only clears the session.
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
                SessionAgent.class, new AgentReadyListener() {
                    @Override
                    public void onReady(Agent agent) {
                        onSessionReady((SessionAgent) agent);
                    }

                    @Override
                    public void onFailed() {
                        session = null;
                    }

                    public void onSessionReady(SessionAgent agent) {
                        session = agent;

                        // The session also receives the SDK events
                        addHandler(session);

                        // The source comes from the platform captured by the constructor, so the
                        // lifecycle hookup depends on the platform passed to new EventManager.
                        lifecycleTracker = platform.getServiceProvider().getActivityStateSource();
                        // Hands lifecycleListener to the tracker; its values callback then
                        // requests foreground on the session and valueOf requests background.
                        lifecycleTracker.NetworkError(lifecycleListener);

                        UiVisibilityManager.INSTANCE.registerUiVisibilityChangeListener(uiVisibilityListener);
                    }
                });
    }

    @Override
    public final void onNetflixUiHidden() {
        DebugUtils.trace();
        // The concurrent set's iterator is weakly consistent, so a handler added during this loop
        // may or may not receive the current event.
        for (NetflixSdkEventHandler handler : handlers) {
            handler.onNetflixUiHidden();
        }
    }

    @Override
    public final void onNetflixUiVisible() {
        DebugUtils.trace();
        for (NetflixSdkEventHandler handler : handlers) {
            handler.onNetflixUiVisible();
        }
    }

    @Override
    public final void onUserStateChange(NetflixSdkState netflixSdkState) {
        DebugUtils.trace();
        for (NetflixSdkEventHandler handler : handlers) {
            handler.onUserStateChange(netflixSdkState);
        }
    }

    /**
     * Called by onSessionReady and by NetflixSdkImpl.registerEventHandler. The concurrent key set
     * rejects a null handler with NullPointerException.
     */
    public final void addHandler(NetflixSdkEventHandler handler) {
        handlers.add(handler);
    }
}
