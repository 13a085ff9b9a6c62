/*
 * Turns a JSON string into a discrete logging event whose fields are merged into the event JSON
 * the superclass builds. The constructor parses the string once. On success the given type becomes
 * the context type. On a parse failure the payload becomes a one-entry error object and the
 * context type becomes "ExceptionOccurred". toJSONObject later copies each payload key into the
 * superclass output, choosing a helper by whether the value is a nested object, an array or a
 * plain value.
 */
package com.netflix.nfgsdk.internal.events;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.View;

import com.encoded.strings.DecodeState;
import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.util.ExtCLUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayloadEvent extends DiscreteEvent {
    private static char[] encodedChars = {'e', '\u1b22', '\u36d2', '\u519f', '\u6d32'};
    private static long decodeKey = 6418209509957507920L;
    // Control-flow counters; flowSeed is only read, flowCounter only written
    private static int flowCounter = 1;
    private static int flowSeed = 0;
    /**
     * Never null after construction: it holds either the parsed input or the error map.
     */
    private final JSONObject payload;
    /**
     * Written by parseJson and read right after by the constructor, so parsing must come before
     * the context-type choice.
     */
    private boolean parsed = true;

    public JsonPayloadEvent(String type, String json) {
        this.payload = parseJson(type, json);
        if (this.parsed) {
            addContextType(type);
        } else {
            addContextType("ExceptionOccurred");
        }
    }

    // Decodes a string from encodedChars starting at offset
    private static String decode(char c, int length, int offset) {
        String result;
        synchronized (DecodeState.lock) {
            char[] chars = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                chars[DecodeState.index] = (char) (int) (encodedChars[DecodeState.index + offset]
                        ^ DecodeState.index * decodeKey ^ c);
                DecodeState.index++;
            }
            result = new String(chars);
        }
        return result;
    }

    /**
     * Parse failures are returned as data rather than thrown. For type "foo" the single error
     * entry holds "Error parsing event json for type foo. " followed by the parser's message.
     */
    private JSONObject parseJson(String type, String json) {
        JSONObject result;
        try {
            result = new JSONObject(json);
            this.parsed = true;
        } catch (JSONException e) {
            String message = String.format("Error parsing event json for type %s. ", new Object[]{type});
            Map errorMap = new HashMap();
            long uptimeMillis = SystemClock.uptimeMillis();
            float length = PointF.length(0.0f, 0.0f);
            // The map key comes from decode. Its value joins the formatted prefix with the
            // exception text.
            errorMap.put(decode((char) (1 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1))), (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1)) + 5, View.resolveSizeAndState(0, 0, 0)).intern(), message + e.getMessage());
            this.parsed = false;
            return new JSONObject(errorMap);
        }
        flowCounter = (flowSeed + 117) % 128;
        return result;
    }

    @Override
    public final JSONObject toJSONObject() throws JSONException {
        int i = flowSeed + 55;
        flowCounter = i % 128;
        JSONObject json;
        Iterator<String> keys;
        if (i % 2 == 0) {
            json = super.toJSONObject();
            keys = this.payload.keys();
            // Always throws a NullPointerException
            int length = ((Object[]) null).length;
        } else {
            json = super.toJSONObject();
            keys = this.payload.keys();
        }
        // Key order follows payload.keys(), and each value is fetched again by key before its type
        // is checked.
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = this.payload.get(key);
            // Nested objects and arrays go to dedicated helpers. Any other value, such as a string
            // or number, goes through addObjectToJson.
            if (value instanceof JSONObject) {
                ExtCLUtils.addJsonToJson(json, key, (JSONObject) value);
                flowCounter = (flowSeed + 47) % 128;
            } else if (value instanceof JSONArray) {
                ExtCLUtils.addJsonArrayToJson(json, key, (JSONArray) value);
            } else {
                ExtCLUtils.addObjectToJson(json, key, value);
            }
        }
        return json;
    }
}
