/*
 * Models a profile-edit session that carries the view, the profile's guid, a command, the new
 * settings, tracking info and an input value. When it serializes, the settings are nested as their
 * own JSON object inside this one.
 */
package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.ProfileSettings;
import com.netflix.cl.model.event.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change to a profile's settings, such as its game handle, from the request to its answer.
 */
public class EditProfile extends Session {
    private final AppView view;
    private final String profileGuid;
    private final String command;
    /**
     * A ProfileSettings holds only the settings being changed, and it writes only those that are
     * not null.
     */
    private final ProfileSettings profileSettings;
    private final String trackingInfo;
    private final String inputValue;

    public EditProfile(AppView view, String profileGuid, String command, ProfileSettings profileSettings,
                       String trackingInfo, String inputValue) {
        addContextType("EditProfile");
        this.view = view;
        this.profileGuid = profileGuid;
        this.command = command;
        this.profileSettings = profileSettings;
        this.trackingInfo = trackingInfo;
        this.inputValue = inputValue;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // The view is written by name(), and the null check avoids calling it on a missing view.
        addStringToJson(json, "view", view == null ? null : view.name());
        addStringToJson(json, "profileGuid", profileGuid);
        addStringToJson(json, "command", command);
        // The settings are added only when present, so an edit without settings has no
        // profileSettings key and never calls toJSONObject on null.
        if (profileSettings != null) {
            // The nested object comes from ProfileSettings' own toJSONObject, so its context type
            // and base keys appear inside it, one level down.
            json.put("profileSettings", profileSettings.toJSONObject());
        }
        addStringToJson(json, "trackingInfo", trackingInfo);
        addStringToJson(json, "inputValue", inputValue);
        return json;
    }
}
