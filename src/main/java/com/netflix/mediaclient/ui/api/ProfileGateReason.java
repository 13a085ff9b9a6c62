package com.netflix.mediaclient.ui.api;

/**
 * Why the profile gate is shown.
 */
public enum ProfileGateReason {
    ssoTokenSignIn,
    currentProfileDeletedElsewhere,
    currentProfilePinLocked,
    currentProfileIncomplete
}
