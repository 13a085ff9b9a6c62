package com.netflix.mediaclient.service;

import android.content.Context;

import com.netflix.mediaclient.util.ConnectivityUtils;

/**
 * Follows the device's connectivity across connectivity broadcasts.
 */
public final class NetworkUtils {
    private static Boolean lastConnected;

    private NetworkUtils() {
    }

    /**
     * Records whether the network is reachable now; true when that is what the previous check
     * found, false when it changed (or on the first check).
     */
    public static synchronized boolean checkNetworkState(Context context) {
        boolean connected = ConnectivityUtils.isNetworkAvailable(context);
        boolean unchanged = lastConnected != null && lastConnected == connected;
        lastConnected = connected;
        return unchanged;
    }
}
