package com.netflix.nfgsdk.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.netflix.mediaclient.ui.api.SdkUiApi;

/**
 * What the game hands the platform: its application context, the SDK's Gson, the id made for this
 * install, when the SDK was created, and the SDK's screens.
 */
public interface PlatformClientContext {
    Context getContext();

    Gson getGson();

    String getUniqueId();

    long getCreatedAt();

    SdkUiApi getSdkUi();
}
