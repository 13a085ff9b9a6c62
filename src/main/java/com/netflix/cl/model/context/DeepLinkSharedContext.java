/*
 * Carries one shared-context string and adds it under the key sharedContext to the JSON that Data
 * builds.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared context that came with the deep link's data.
 */
public class DeepLinkSharedContext extends Data {
    private final String sharedContext;

    public DeepLinkSharedContext(String sharedContext) {
        addContextType("DeepLinkSharedContext");
        this.sharedContext = sharedContext;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // The parent's object comes first, so this key sits beside the base keys rather than
        // replacing them.
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "sharedContext", sharedContext);
        return json;
    }
}
