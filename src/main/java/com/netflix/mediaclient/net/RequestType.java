package com.netflix.mediaclient.net;

/**
 * The type a user request reports for itself: sign-in, sign-out, the gaming session check or a
 * profile switch.
 */
public enum RequestType {
    LOGIN,
    LOGOUT,
    SESSION,
    PROFILE_SWITCH
}
