package com.netflix.android.api.player;

/**
 * How one player of a request was found.
 */
public enum PlayerIdentityStatus {
    OK,
    UNAVAILABLE,
    NOT_FOUND
}
