/*
 * Logs a move between app states under a session id. Both states are AppStateType values, and
 * addObjectToJson writes each one by its enum name.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.AppStateType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app moved between foreground and background: the new state and the one before it, under the
 * game session's id.
 */
public class AppStateChanged extends DiscreteEvent {
    private final String sessionId;
    private final AppStateType newState;
    /**
     * The previous state can be none, for when there was no earlier state.
     */
    private final AppStateType oldState;

    public AppStateChanged(String sessionId, AppStateType newState, AppStateType oldState) {
        addContextType("game.AppStateChanged");
        this.sessionId = sessionId;
        this.newState = newState;
        this.oldState = oldState;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "sessionId", sessionId);
        // Enum values are written as their names: a move from background to foreground gives
        // "newState":"foregrounded" and "oldState":"backgrounded". A null state gets no key.
        ExtCLUtils.addObjectToJson(json, "newState", newState);
        ExtCLUtils.addObjectToJson(json, "oldState", oldState);
        return json;
    }
}
