/*
 * Describes an error by its name, its code, whether it was shown to the user and an optional
 * cause. Every field goes through addObjectToJson, which leaves out each null one.
 */
package com.netflix.cl.model.game;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error as the client log reports it, optionally with the error that caused it.
 */
public class Error extends Data {
    private final String errorName;
    private final String errorCode;
    private final Boolean userDisplayed;
    /**
     * The cause is any Data, and it nests as that object's own JSON, so a cause that is itself an
     * Error nests one Error inside another.
     */
    private final Data cause;

    public Error(String errorName, String errorCode, Boolean userDisplayed, Data cause) {
        addContextType("Error");
        this.errorName = errorName;
        this.errorCode = errorCode;
        this.userDisplayed = userDisplayed;
        this.cause = cause;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "errorName", errorName);
        ExtCLUtils.addObjectToJson(json, "errorCode", errorCode);
        ExtCLUtils.addObjectToJson(json, "userDisplayed", userDisplayed);
        // ExtCLUtils.toError passes null for userDisplayed and cause, so those keys are absent.
        // Without a code it uses the throwable's toString(), for example
        // "java.lang.IllegalStateException: boom".
        ExtCLUtils.addObjectToJson(json, "cause", cause);
        return json;
    }
}
