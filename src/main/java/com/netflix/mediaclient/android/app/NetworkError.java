/*
 * Tracks Android activity lifecycle callbacks to tell whether the app has any started activity and
 * whether any SdkBaseActivity is started, and notifies two listener lists when either crosses
 * between none and some. Starts record activity hash codes in a set and count SDK activities;
 * stops undo both. App listeners get values(this) when the set goes from empty to non-empty and
 * valueOf(this) when it empties again. SDK listeners get valueOf() on the first SDK start and
 * AuthFailureError() when the SDK count drops to zero.
 */
package com.netflix.mediaclient.android.app;

import android.app.Activity;
import android.os.Bundle;

import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.mediaclient.ui.SdkBaseActivity;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkError extends ParseError implements AuthFailureError, ApplicationState,
        com.netflix.nfgsdk.b.NetworkError {
    // Incremented on every activity creation and decremented on destruction
    private final AtomicInteger lifecycleDepth = new AtomicInteger(1);

    @Override
    public int JSONException() {
		return lifecycleDepth.get();
    }

    /**
     * Hash codes stand in for activity identity; a repeated start of an already recorded activity
     * is ignored entirely.
     */
    private final Set<Integer> startedActivityHashes = new HashSet();

    private final AtomicInteger sdkStartedCount = new AtomicInteger();

    /**
     * Registration checks contains first, so each listener object is held at most once in its
     * list.
     */
    private final List<AuthFailureError.JSONException> listeners = Collections.synchronizedList(new ArrayList());
    private final List<com.netflix.nfgsdk.b.NetworkError.JSONException> sdkListeners = Collections
            .synchronizedList(new ArrayList());

    public NetworkError(PlatformClientContext nfgsdkContext) {
        super();
    }

    @Override
    public void NetworkError(Activity activity) {
        // Treats the given activity as started through the normal start path, so an activity
        // already recorded is left unchanged.
        onActivityStarted(activity);
    }

    @Override
    public void NetworkError(AuthFailureError.JSONException listener) {
		if (listeners.contains(listener)) {
			return;
		}

        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        lifecycleDepth.incrementAndGet();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        lifecycleDepth.decrementAndGet();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activity.getClass().getCanonicalName();

        // The early return also skips the SDK counter and the state manager, so a repeated start
        // cannot count an SDK activity twice.
        if (startedActivityHashes.contains(activity.hashCode())) {
            activity.getClass().getCanonicalName();
            return;
        }

        if (activity instanceof SdkBaseActivity) {
            // Sampled before incrementing so SDK listeners fire only on the 0 to 1 step.
            boolean hadSdkActivity = sdkStartedCount.get() > 0;
            sdkStartedCount.incrementAndGet();

            // First SDK activity came to the foreground
            if (!hadSdkActivity) {
                for (com.netflix.nfgsdk.b.NetworkError.JSONException listener : sdkListeners) {
                    listener.valueOf();
                }
            }
        }

        // Captured before the add: the first of two started activities moves size from 0 to 1 and
        // fires listeners, while the second finds it already 1 and does not.
        boolean wasEmpty = startedActivityHashes.size() <= 0;

        int hashCode = activity.hashCode();
        startedActivityHashes.add(hashCode);

        // Application moved to the foreground
        if (wasEmpty && startedActivityHashes.size() > 0) {
            for (AuthFailureError.JSONException listener : listeners) {
                listener.values(this);
            }
        }

        // Reached for every start not already recorded, after any foreground notification.
        NetflixActivityStateManager.INSTANCE.onAnyActivityStart(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass().getCanonicalName();

        if (activity instanceof SdkBaseActivity) {
            boolean hadSdkActivity = sdkStartedCount.get() > 0;
            sdkStartedCount.decrementAndGet();

            // Fires only when the count goes from 1 to 0, so the last SDK activity stopped.
            if (hadSdkActivity && sdkStartedCount.get() == 0) {
                for (com.netflix.nfgsdk.b.NetworkError.JSONException listener : sdkListeners) {
                    listener.AuthFailureError();
                }
            }
        }

        // Removing a hash that was never recorded leaves the size unchanged, so no background
        // event fires for it.
        boolean wasNonEmpty = startedActivityHashes.size() > 0;

        int hashCode = activity.hashCode();
        startedActivityHashes.remove(hashCode);

        // Application moved to the background
        if (wasNonEmpty && startedActivityHashes.isEmpty()) {
            for (AuthFailureError.JSONException listener : listeners) {
                listener.getClass().getSimpleName();
                listener.valueOf(this);
            }
        }
    }

	@Override
    public void valueOf(com.netflix.nfgsdk.b.NetworkError.JSONException listener) {
		if (sdkListeners.contains(listener)) {
			return;
		}

        sdkListeners.add(listener);
    }

    @Override
    public boolean valueOf() {
		// True while at least one started activity hash is recorded.
		return startedActivityHashes.size() > 0;
    }

    /** Active while an activity of the app is started. */
    @Override
    public boolean isActive() {
        return valueOf();
    }
}
