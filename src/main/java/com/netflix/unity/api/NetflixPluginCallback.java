package com.netflix.unity.api;

/**
 * What the game hands in to hear the SDK's events: the player's state as JSON, and the SDK's
 * screens appearing and going.
 */
public interface NetflixPluginCallback {
    void onUserStateChange(String stateJson);

    void onNetflixUiVisible();

    void onNetflixUiHidden();
}
