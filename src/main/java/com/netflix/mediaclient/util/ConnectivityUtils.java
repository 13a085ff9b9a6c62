package com.netflix.mediaclient.util;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Whether the device can reach the network.
 */
public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    /** True when there is an active network and it is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }
}
