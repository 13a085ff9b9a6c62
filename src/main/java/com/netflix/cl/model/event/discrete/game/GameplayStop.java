/*
 * Logs the end of gameplay with its duration in milliseconds and the session id, under the keys
 * durationMs and sessionId.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gameplay ended: how long it ran, when known, and the gameplay session's id.
 */
public class GameplayStop extends DiscreteEvent {
    /**
     * The duration is boxed so that it can be left unknown; a null duration puts no durationMs key
     * in the JSON.
     */
    private final Long durationMs;
    private final String sessionId;

    public GameplayStop(Long durationMs, String sessionId) {
        addContextType("game.GameplayStop");
        this.durationMs = durationMs;
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // Goes through addObjectToJson, so a duration of 1500 is written as the number 1500, not
        // as a string.
        ExtCLUtils.addObjectToJson(json, "durationMs", durationMs);
        addStringToJson(json, "sessionId", sessionId);
        return json;
    }
}
