package com.netflix.mediaclient.net;

/**
 * The type a request that refreshes the user's data reports for itself.
 */
public enum RefreshType {
    REFRESH_ACCOUNT
}
