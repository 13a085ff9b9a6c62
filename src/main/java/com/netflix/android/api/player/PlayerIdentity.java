package com.netflix.android.api.player;

/**
 * A player: the id and the public handle, when there is one.
 */
public interface PlayerIdentity {
    String getPlayerId();

    String getHandle();
}
