package com.netflix.cl.model.event.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The end of an input-validation session whose input was rejected, with the rejection's error code.
 */
public class ValidateInputRejected extends SessionEnded {
    private final String errorCode;

    public ValidateInputRejected(Session session, String errorCode) {
        super(session);
        addContextType("ValidateInputRejected");
        this.errorCode = errorCode;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "errorCode", errorCode);
        return json;
    }
}
