/*
 * Logs a successful sign-in and its AuthType. Its JSON has the same shape as SignInFailed and
 * differs only in its context type.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A successful sign-in and how it was done.
 */
public class SignInSucceeded extends DiscreteEvent {
    private final AuthType authType;

    public SignInSucceeded(AuthType authType) {
        addContextType("game.SignInSucceeded");
        this.authType = authType;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // The enum name is the value written, so renaming an AuthType constant changes the logged
        // text.
        ExtCLUtils.addObjectToJson(json, "authType", authType);
        return json;
    }
}
