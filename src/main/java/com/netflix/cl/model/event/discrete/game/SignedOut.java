package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

/**
 * The player was signed out and the user's data cleared.
 */
public class SignedOut extends DiscreteEvent {
    public SignedOut() {
        addContextType("game.SignedOut");
    }
}
