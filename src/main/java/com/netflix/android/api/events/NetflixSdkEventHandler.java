package com.netflix.android.api.events;

import com.netflix.android.api.netflixsdk.NetflixSdkState;

/**
 * Receives the SDK's events: the player's state changed, the SDK's screens appeared or went.
 */
public interface NetflixSdkEventHandler {
    void onUserStateChange(NetflixSdkState state);

    void onNetflixUiVisible();

    void onNetflixUiHidden();
}
