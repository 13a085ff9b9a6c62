/*
 * Models a session in which a typed value is checked, holding the view, the kind of input, the
 * value, a command and tracking info. Both enum-like fields are written by name().
 */
package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.InputKind;
import com.netflix.cl.model.event.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The check of a value the person typed, such as a game handle, from its start to its answer.
 */
public class ValidateInput extends Session {
    private final AppView view;
    private final InputKind inputKind;
    private final String inputValue;
    private final String command;
    private final String trackingInfo;

    public ValidateInput(AppView view, InputKind inputKind, String inputValue, String command, String trackingInfo) {
        addContextType("ValidateInput");
        this.view = view;
        this.inputKind = inputKind;
        this.inputValue = inputValue;
        this.command = command;
        this.trackingInfo = trackingInfo;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "view", view == null ? null : view.name());
        // Checking for null keeps name() from being called on a missing kind; otherwise the kind's
        // name is passed to the string helper.
        addStringToJson(json, "inputKind", inputKind == null ? null : inputKind.name());
        // The raw input value is logged as typed.
        addStringToJson(json, "inputValue", inputValue);
        addStringToJson(json, "command", command);
        addStringToJson(json, "trackingInfo", trackingInfo);
        return json;
    }
}
