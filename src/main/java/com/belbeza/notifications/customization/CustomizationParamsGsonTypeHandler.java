package com.belbeza.notifications.customization;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * CustomizationParams travel inside notification records and intent extras as a JSON string, and
 * arrive from the game as a JSON object: this reads both and writes the string form.
 */
public class CustomizationParamsGsonTypeHandler implements JsonSerializer<CustomizationParams>, JsonDeserializer<CustomizationParams> {

    private final Gson gson = new Gson();

    @Override
    public CustomizationParams deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            return gson.fromJson(json.getAsString(), CustomizationParams.class);
        }
        return gson.fromJson(json, CustomizationParams.class);
    }

    @Override
    public JsonElement serialize(CustomizationParams src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(gson.toJson(src));
    }
}
