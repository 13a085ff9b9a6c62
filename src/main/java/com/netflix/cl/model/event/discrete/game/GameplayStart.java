/*
 * Logs the start of gameplay, carrying only the gameplay session's id, which it adds to the base
 * JSON under sessionId.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gameplay began, under the gameplay session's id.
 */
public class GameplayStart extends DiscreteEvent {
    private final String sessionId;

    public GameplayStart(String sessionId) {
        addContextType("game.GameplayStart");
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // The key is sessionId, the same key that GameplayStop and AppStateChanged use.
        addStringToJson(json, "sessionId", sessionId);
        return json;
    }
}
