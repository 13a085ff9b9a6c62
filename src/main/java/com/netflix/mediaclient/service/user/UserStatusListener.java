package com.netflix.mediaclient.service.user;

/**
 * Told on the user agent's handler when the user's state changes: after a sign-in, after a profile
 * selection (whether it succeeded) and after a sign-out (with its reason). A listener overrides the
 * events it needs.
 */
public interface UserStatusListener {
    /** A sign-in has ended. */
    default void onStatusChanged() {
    }

    /** A profile selection has ended; success is false when it failed. */
    default void onProfileSelected(boolean success) {
    }

    /** The user has been signed out. */
    default void onLoggedOut(UserAgent.LogoutReason reason) {
    }
}
