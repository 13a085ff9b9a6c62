/*
 * Owns one NetflixSdkImpl built over a new GameAppContext and hands out the SDK plus three feature
 * objects. The feature objects are created lazily with double-checked locking on volatile fields.
 * Because NetflixSdkImpl builds a new object on every request, this caching means each feature is
 * requested at most once per instance, even with concurrent callers.
 */
package com.netflix.nfgsdk.internal;

import android.content.Context;

import com.netflix.android.api.cloudsave.CloudSave;
import com.netflix.android.api.common.NetflixSdkComponents;
import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.msg.NetflixMessaging;
import com.netflix.android.api.netflixsdk.NetflixSdk;
import com.netflix.android.api.player.NetflixPlayerIdentity;

/**
 * Aggregator for various SDK components
 */
public final class NetflixSdkComponentsImpl implements NetflixSdkComponents {
    /**
     * The SDK built in the constructor; every getter and registerEventReceiver delegates to it.
     */
    private final NetflixSdkImpl parseError;
    private volatile CloudSave cloudSave;
    private volatile NetflixMessaging messaging;
    private volatile NetflixPlayerIdentity playerIdentity;

    public NetflixSdkComponentsImpl(Context applicationContext) {
        if (applicationContext == null)
            throw new RuntimeException("applicationContext can't be null");

        GameAppContext appContext = new GameAppContext(
                applicationContext,
                com.netflix.mediaclient.util.JsonHelper.getGson());

        parseError = new NetflixSdkImpl(appContext);
    }

    @Override
    public final NetflixSdk getNetflixSdk() {
        return parseError;
    }

    @Override
    public final CloudSave getCloudSave() {
        // Fast path without locking; the volatile read means a non-null value is a fully
        // constructed object.
        if (cloudSave != null)
            return cloudSave;

        synchronized (this) {
            // Checked again under the lock because another thread may have filled the field in the
            // meantime; without this, a second CloudSaveImpl could be built.
            if (cloudSave == null)
                cloudSave = parseError.getCloudSave(); // Initialized only if missing and needed
        }
        return cloudSave;
    }

    @Override
    public final NetflixMessaging getNetflixMessaging() {
        if (messaging != null)
            return messaging;

        synchronized (this) {
            if (messaging == null)
                messaging = parseError.getNetflixMessaging();
        }
        return messaging;
    }

    @Override
    public final NetflixPlayerIdentity getNetflixPlayerIdentity() {
        if (playerIdentity != null)
            return playerIdentity;

        synchronized (this) {
            if (playerIdentity == null)
                playerIdentity = parseError.getNetflixPlayerIdentity();
        }
        return playerIdentity;
    }

    @Override
    public final void registerEventReceiver(NetflixSdkEventHandler eventHandler) {
        parseError.registerEventHandler(eventHandler);
    }
}
