/*
 * Records whether a caught exception was fatal, along with its error as a JSON string, and parses
 * that string into a nested object when it serializes.
 */
package com.netflix.cl.model.event.discrete;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An exception the SDK caught (or a fatal one), with the error's JSON.
 */
public class ExceptionOccurred extends DiscreteEvent {
    private final Boolean isFatal;
    private final String error;

    public ExceptionOccurred(Boolean isFatal, String error) {
        addContextType("ExceptionOccurred");
        this.isFatal = isFatal;
        this.error = error;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        json.put("isFatal", isFatal);
        if (error != null) {
            // The string is parsed here, not when it is stored, so text that is not a JSON object
            // makes this constructor throw a JSONException out of toJSONObject.
            json.put("error", new JSONObject(error));
        }
        return json;
    }
}
