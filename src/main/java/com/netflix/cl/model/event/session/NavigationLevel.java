/*
 * Marks the time a screen is in front as a session, and writes the view's name and a tracking
 * string into the base JSON.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.model.AppView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The time a screen is in front, named by its view.
 */
public class NavigationLevel extends Session {
    private final AppView view;
    /**
     * Here tracking info is a plain string, not a nested Data as it is in DiscreteEventTracked.
     */
    private final String trackingInfo;

    public NavigationLevel(AppView view, String trackingInfo) {
        addContextType("NavigationLevel");
        this.view = view;
        this.trackingInfo = trackingInfo;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // Checking for null first keeps name() from being called on a missing view.
        addStringToJson(json, "view", view == null ? null : view.name());
        addStringToJson(json, "trackingInfo", trackingInfo);
        return json;
    }
}
