package com.netflix.android.api.netflixsdk;

/**
 * The signed-in state the game is told about: the current profile and the one before it; a null
 * profile means nobody is signed in.
 */
public final class NetflixSdkState {
    public final NetflixProfile currentProfile;
    public final NetflixProfile previousProfile;

    public NetflixSdkState(NetflixProfile currentProfile, NetflixProfile previousProfile) {
        this.currentProfile = currentProfile;
        this.previousProfile = previousProfile;
    }
}
