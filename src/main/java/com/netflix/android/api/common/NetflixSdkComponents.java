package com.netflix.android.api.common;

import com.netflix.android.api.cloudsave.CloudSave;
import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.msg.NetflixMessaging;
import com.netflix.android.api.netflixsdk.NetflixSdk;
import com.netflix.android.api.player.NetflixPlayerIdentity;

/**
 * What a game gets from the SDK: the SDK itself, cloud saves, messaging and player identities, and
 * a place to register for the SDK's events.
 */
public interface NetflixSdkComponents {
    NetflixSdk getNetflixSdk();

    CloudSave getCloudSave();

    NetflixMessaging getNetflixMessaging();

    NetflixPlayerIdentity getNetflixPlayerIdentity();

    void registerEventReceiver(NetflixSdkEventHandler eventHandler);
}
