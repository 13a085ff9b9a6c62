package com.netflix.mediaclient.service.user;

/**
 * Makes a profile of the signed-in account the current one; the PIN (or sign-in token) goes with a
 * locked profile.
 */
interface ProfileSwitcher {
    void selectProfile(String profileGuid, String ngpSignInToken, UserAgentCallback callback);
}
