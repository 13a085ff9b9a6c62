/*
 * A static factory gives out the components only as NetflixSdkComponents. Each call builds a new
 * NetflixSdkComponentsImpl, and the private constructor prevents instances.
 */
package com.netflix.android.api.netflixsdk;

import android.content.Context;

import com.netflix.android.api.common.NetflixSdkComponents;
import com.netflix.nfgsdk.internal.NetflixSdkComponentsImpl;

/**
 * Creates the SDK's components for a game.
 */
public final class NetflixSdkProvider {
    private NetflixSdkProvider() {
    }

    public static NetflixSdkComponents createNetflixSdkComponentProvider(Context applicationContext) {
        return new NetflixSdkComponentsImpl(applicationContext);
    }
}
