package com.netflix.unity.impl;

import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.unity.api.NetflixPluginCallback;

/**
 * Passes the SDK's events on to the callback the game registered; the state goes as JSON. Events
 * before a callback is registered are dropped.
 */
final class EventSenderImpl implements NetflixSdkEventHandler {
    private final SdkContext sdkContext;

    EventSenderImpl(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public void onUserStateChange(NetflixSdkState state) {
        NetflixPluginCallback callback = NfUnitySdkInternal.gGlobalCallback;
        if (callback != null) {
            callback.onUserStateChange(sdkContext.getGson().toJson(state));
        }
    }

    @Override
    public void onNetflixUiVisible() {
        NetflixPluginCallback callback = NfUnitySdkInternal.gGlobalCallback;
        if (callback != null) {
            callback.onNetflixUiVisible();
        }
    }

    @Override
    public void onNetflixUiHidden() {
        NetflixPluginCallback callback = NfUnitySdkInternal.gGlobalCallback;
        if (callback != null) {
            callback.onNetflixUiHidden();
        }
    }
}
