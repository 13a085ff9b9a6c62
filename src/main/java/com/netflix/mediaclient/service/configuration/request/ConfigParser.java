/*
 * Turns a configuration response string into ConfigData and makes sure a key list asks for the
 * ngpConfig section. parseConfig rejects an empty JSON object, and it fills only ngpConfig, which
 * stays unset when the response has no such field.
 */
package com.netflix.mediaclient.service.configuration.request;

import com.google.gson.JsonObject;
import com.netflix.mediaclient.service.configuration.crypto.ConfigData;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;
import com.netflix.mediaclient.service.webclient.volley.JsonResponseParser;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.mediaclient.util.JsonHelper;

import java.util.List;

public final class ConfigParser {
    // Request key selecting the ngpConfig section: ["ngpConfig"]
    public static final String NGP_CONFIG_KEY = String.format("[\"%s\"]", "ngpConfig");

    /**
     * Changes the given list in place and returns that same list; the contains check keeps the key
     * from appearing twice, and the list must accept add.
     */
    public static List<String> addNgpConfigKey(List<String> keys) {
        if (!keys.contains(NGP_CONFIG_KEY)) {
            keys.add(NGP_CONFIG_KEY);
        }
        return keys;
    }

    public static ConfigData parseConfig(String result) throws ParsingException {
        ConfigData request = new ConfigData();
        JsonObject json = JsonResponseParser.parse(result);
        if (JsonHelper.isEmpty(json)) {
            // String.valueOf turns a null result into "null" in the message rather than throwing.
            throw new ParsingException("Empty response for configuration request: ".concat(String.valueOf(result)));
        }
        if (json.has("ngpConfig")) {
            request.ngpConfig = JsonHelper.fromJsonField(json, "ngpConfig", NgpConfigData.class);
        }
        return request;
    }
}
