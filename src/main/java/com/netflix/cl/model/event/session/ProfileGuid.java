package com.netflix.cl.model.event.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session under one profile, started when the player switches to it.
 */
public class ProfileGuid extends Session {
    private final String profileGuid;

    public ProfileGuid(String profileGuid) {
        addContextType("ProfileGuid");
        this.profileGuid = profileGuid;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "profileGuid", profileGuid);
        return json;
    }
}
