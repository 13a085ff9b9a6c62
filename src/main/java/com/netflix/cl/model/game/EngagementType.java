package com.netflix.cl.model.game;

/** How engaged the player is with the game. */
public enum EngagementType {
    active,
    inactive
}
