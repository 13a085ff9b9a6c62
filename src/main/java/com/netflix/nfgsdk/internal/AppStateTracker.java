/*
 * Reports game-session start, end and heartbeats to the injected SaveSlotMutationResponseAdapter,
 * based on whether the current profile is activated and whether the activity-state source reports
 * the app as foregrounded. The constructor reads both states and starts a session at once when
 * both hold. It also registers an anonymous listener with the activity provider and posts a
 * heartbeat loop onto the service provider's handler thread. The listener callbacks and the public
 * profile, foreground and background methods re-read the profile state and check the reported
 * flag, so startSession and endSession alternate rather than repeat. onForeground and onBackground
 * also log an AppStateChanged event and switch the engagement context.
 */
package com.netflix.nfgsdk.internal;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.game.EngagementState;
import com.netflix.cl.model.event.discrete.game.AppStateChanged;
import com.netflix.cl.model.game.AppStateType;
import com.netflix.cl.model.game.EngagementType;
import com.netflix.mediaclient.android.app.AuthFailureError;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.graphql.data.adapter.SaveSlotMutationResponseAdapter;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppStateTracker {
    /**
     * Interval between heartbeat checks, 60 seconds or 60000 ms, passed to postDelayed.
     */
    private static long CHECK_DELAY_MS = TimeUnit.SECONDS.toMillis(60);
    private AuthFailureError appState;
    private boolean appForeground;
    /**
     * Kept as one instance so the same object can be posted and later removed, because
     * removeCallbacks matches by reference.
     */
    private final Runnable checkRunnable = () -> scheduleCheck();
    private final Handler handler;
    private com.netflix.nfgsdk.b.NetworkError lifecycle;
    /**
     * Registered with the activity provider in the constructor. Its two callbacks pass a pending
     * flag, signalActive, between them: valueOf() may end the session and then arms the flag, and
     * AuthFailureError() may start a session only while the flag is armed, then disarms it.
     */
    private com.netflix.nfgsdk.b.NetworkError.JSONException listener = new com.netflix.nfgsdk.b.NetworkError.JSONException() {
        // Acts only if valueOf() armed signalActive since the last call. getAndSet marks started
        // true before the other checks run, so started becomes true even when no session is
        // started here, for example because the profile is inactive or a session is already
        // reported. onForeground later relies on that flag.
        @Override
        public final void AuthFailureError() {
            AppStateTracker.this.profileActive = AppStateTracker.this.userAgent.isCurrentProfileActivated();
            Boolean.valueOf(AppStateTracker.this.signalActive);
            Boolean.valueOf(AppStateTracker.this.started.get());
            Boolean.valueOf(AppStateTracker.this.profileActive);
            Boolean.valueOf(AppStateTracker.this.reported.get());
            if (AppStateTracker.this.signalActive) {
                if (!AppStateTracker.this.started.getAndSet(true) && AppStateTracker.this.profileActive && !AppStateTracker.this.reported.get()) {
                    AppStateTracker.this.tracker.startSession();
                    AppStateTracker.this.reported.set(true);
                } else {
                    Boolean.valueOf(AppStateTracker.this.userAgent.isUserLoggedIn());
                    Boolean.valueOf(AppStateTracker.this.userAgent.isCurrentProfileActivated());
                }
            }
            // Disarmed every time, so a second call without a valueOf() in between does nothing.
            AppStateTracker.this.signalActive = false;
        }

        // Ends the reported session only for an activated profile, and clears started so that the
        // next AuthFailureError() can start a session again. The flag is armed whether or not a
        // session was ended.
        @Override
        public final void valueOf() {
            AppStateTracker.this.profileActive = AppStateTracker.this.userAgent.isCurrentProfileActivated();
            if (AppStateTracker.this.reported.get() && AppStateTracker.this.profileActive) {
                AppStateTracker.this.started.set(false);
                AppStateTracker.this.tracker.endSession();
                AppStateTracker.this.reported.set(false);
            } else {
                Boolean.valueOf(AppStateTracker.this.signalActive);
            }
            AppStateTracker.this.signalActive = true;
        }
    };
    private boolean profileActive;
    /**
     * True while a startSession has been sent without a matching endSession; every start and end
     * path checks it to avoid duplicates.
     */
    private AtomicBoolean reported;
    /**
     * Once true, onForeground may start sessions; it is cleared only when valueOf() ends a
     * session.
     */
    private AtomicBoolean started;
    private boolean signalActive;
    private final SaveSlotMutationResponseAdapter tracker;
    private UserAgent userAgent;

    public AppStateTracker(ServiceProvider serviceProvider, SaveSlotMutationResponseAdapter gameSessionReporter) {
        boolean z;
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        this.started = atomicBoolean;
        this.reported = new AtomicBoolean(false);
        this.tracker = gameSessionReporter;
        // Heartbeat checks run on the looper of the service provider's handler thread, not on the
        // caller's thread.
        this.handler = new Handler(serviceProvider.getHandlerThread().getLooper());
        this.appState = serviceProvider.getActivityStateSource();
        this.lifecycle = serviceProvider.getActivityProvider();
        this.lifecycle.valueOf(this.listener);
        this.userAgent = serviceProvider.getAgent(UserAgent.class);
        this.profileActive = this.userAgent.isCurrentProfileActivated();
        this.appForeground = this.appState.valueOf();
        if (this.appState.valueOf()) {
            z = true;
        } else {
            z = false;
        }
        Boolean.valueOf(this.profileActive);
        Boolean.valueOf(this.appForeground);
        Boolean.valueOf(z);
        // Starts the first session right away only when the profile is activated and the state
        // source reports foreground at both reads. Otherwise started stays false, and a session
        // begins later through the listener or onProfileStateChanged.
        if (this.profileActive && this.appForeground && z) {
            atomicBoolean.set(true);
            this.tracker.startSession();
            this.reported.set(true);
        }
        // Runs the first check immediately; scheduleCheck then re-posts itself every
        // CHECK_DELAY_MS.
        this.handler.post(this.checkRunnable);
        AppStateType appStateType = this.appState.valueOf() ? AppStateType.foregrounded : AppStateType.backgrounded;
        // The initial event passes none as the previous state, since no earlier state exists yet.
        Logger.INSTANCE.logEvent(new AppStateChanged(this.tracker.getSessionId(), appStateType, AppStateType.none));
    }

    // Sends a heartbeat while in foreground and reschedules itself.
    private void scheduleCheck() {
        // The check is rescheduled even while in the background, so heartbeats resume within one
        // interval of returning to the foreground.
        if (this.appState.valueOf()) {
            this.tracker.heartbeat();
        }
        // Removing any queued copy first keeps at most one check pending.
        this.handler.removeCallbacks(this.checkRunnable);
        this.handler.postDelayed(this.checkRunnable, CHECK_DELAY_MS);
    }

    public final void onProfileStateChanged() {
        // The previous value is kept so that only real transitions act. Active to inactive ends a
        // reported session, inactive to active starts one if none is reported, and an unchanged
        // state does nothing.
        boolean z = this.profileActive;
        this.profileActive = this.userAgent.isCurrentProfileActivated();
        Boolean.valueOf(z);
        Boolean.valueOf(this.profileActive);
        if (z && !this.profileActive) {
            if (this.reported.get()) {
                this.tracker.endSession();
                this.reported.set(false);
            }
        } else if (!z && this.profileActive && !this.reported.get()) {
            this.tracker.startSession();
            this.reported.set(true);
        }
    }

    public final void onForeground() {
        this.profileActive = this.userAgent.isCurrentProfileActivated();
        this.appForeground = true;
        Logger.INSTANCE.addContext(new EngagementState(EngagementType.active));
        Logger.INSTANCE.logEvent(new AppStateChanged(this.tracker.getSessionId(), AppStateType.foregrounded, AppStateType.backgrounded));
        // Requires started, so returning to the foreground before the listener has set started
        // sends no session start.
        if (this.started.get() && this.profileActive && !this.reported.get()) {
            this.tracker.startSession();
            this.reported.set(true);
        }
    }

    public final void onBackground() {
        this.profileActive = this.userAgent.isCurrentProfileActivated();
        this.appForeground = false;
        // Ends a reported session only while the profile is activated; the engagement context
        // switches to inactive in every case.
        if (this.profileActive && this.reported.get()) {
            this.tracker.endSession();
            this.reported.set(false);
        }
        Logger.INSTANCE.addContext(new EngagementState(EngagementType.inactive));
        Logger.INSTANCE.logEvent(new AppStateChanged(this.tracker.getSessionId(), AppStateType.backgrounded, AppStateType.foregrounded));
    }
}
