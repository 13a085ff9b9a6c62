/*
 * Logs a failed sign-in together with the AuthType that was tried, which is written by its enum
 * name.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed sign-in and how it was tried.
 */
public class SignInFailed extends DiscreteEvent {
    private final AuthType authType;

    public SignInFailed(AuthType authType) {
        addContextType("game.SignInFailed");
        this.authType = authType;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // Gives "authType":"password" or "authType":"sso"; a null type leaves the key out.
        ExtCLUtils.addObjectToJson(json, "authType", authType);
        return json;
    }
}
