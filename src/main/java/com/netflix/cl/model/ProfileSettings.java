/*
 * Holds the settings a profile edit sets and writes them into the JSON that Data builds, under
 * fixed keys. String settings go through the inherited string helper, and the three Boolean flags
 * go through ExtCLUtils.addObjectToJson.
 */
package com.netflix.cl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A profile's settings as a profile edit sets them; only the ones given are written.
 */
public class ProfileSettings extends Data {
    private final String profileName;
    private final String avatarKey;
    private final String gameHandle;
    private final String language;
    /**
     * The flags are boxed so that null can stand for "not given": addObjectToJson returns at once
     * on null, so a null flag leaves no key at all, while false is written as false.
     */
    private final Boolean isKids;
    private final String maturityLevel;
    private final Boolean autoplay;
    private final Boolean pinLocked;

    public ProfileSettings(String profileName, String avatarKey, String gameHandle, String language, Boolean isKids,
                           String maturityLevel, Boolean autoplay, Boolean pinLocked) {
        addContextType("ProfileSettings");
        this.profileName = profileName;
        this.avatarKey = avatarKey;
        this.gameHandle = gameHandle;
        this.language = language;
        this.isKids = isKids;
        this.maturityLevel = maturityLevel;
        this.autoplay = autoplay;
        this.pinLocked = pinLocked;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // The parent builds the base object first, and each setting is then added to that same
        // object.
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "profileName", profileName);
        addStringToJson(json, "avatarKey", avatarKey);
        addStringToJson(json, "gameHandle", gameHandle);
        addStringToJson(json, "language", language);
        com.netflix.cl.util.ExtCLUtils.addObjectToJson(json, "isKids", isKids);
        addStringToJson(json, "maturityLevel", maturityLevel);
        com.netflix.cl.util.ExtCLUtils.addObjectToJson(json, "autoplay", autoplay);
        com.netflix.cl.util.ExtCLUtils.addObjectToJson(json, "pinLocked", pinLocked);
        return json;
    }
}
