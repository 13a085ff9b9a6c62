package com.netflix.cl.model.game;

/** Where the app is: in the foreground, in the background, or (as a previous state) nowhere yet. */
public enum AppStateType {
    foregrounded,
    backgrounded,
    none
}
