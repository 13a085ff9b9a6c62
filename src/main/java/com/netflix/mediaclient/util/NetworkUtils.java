package com.netflix.mediaclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's active network and the kinds of connection the SDK tells apart.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The kind of the active connection. */
    public enum ConnectionType {
        mobile,
        wired,
        wifi
    }

    /** The active network, or null when there is none. */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
