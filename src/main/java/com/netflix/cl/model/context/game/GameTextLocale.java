package com.netflix.cl.model.context.game;

import com.netflix.cl.model.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The locale the game shows its text in, as language_country_variant; empty when the game set none.
 */
public class GameTextLocale extends Data {
    private final String locale;

    public GameTextLocale(String locale) {
        addContextType("game.GameTextLocale");
        this.locale = locale;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        addStringToJson(json, "locale", locale);
        return json;
    }
}
