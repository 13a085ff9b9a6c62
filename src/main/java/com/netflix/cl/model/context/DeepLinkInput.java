package com.netflix.cl.model.context;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deep link the game was opened with (its uri and source), with the version of the input.
 */
public class DeepLinkInput extends Data {
    private final String deepLink;
    private final Double version;

    public DeepLinkInput(String deepLink, Double version) {
        addContextType("DeepLinkInput");
        this.deepLink = deepLink;
        this.version = version;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "deepLink", deepLink);
        ExtCLUtils.addObjectToJson(json, "version", version);
        return json;
    }
}
