/*
 * Builds the JSON body for a client request and turns JSON results into plain Java maps and lists.
 * serialize puts path, query, headers and, when present, payload and method into one request
 * object. It returns that object as the second element of a two-element array whose first element
 * is an empty header object. toMap and toList walk a JSON tree through unwrapValue, which calls
 * back into them, so every nested level is converted. Most methods also write the static counters,
 * which are shared between calls without synchronization.
 */
package com.netflix.msl.client.util;

import android.view.KeyEvent;

import com.netflix.android.org.json.JSONArray;
import com.netflix.android.org.json.JSONException;
import com.netflix.android.org.json.JSONObject;
import com.netflix.msl.client.MslClient;
import com.netflix.msl.io.VolleyError;
import com.strings.decode.DecodeState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RequestUtil {

    // Counters stepped on each call; several branches below depend on their parity.
    private static int counter;
    private static int cursor = 1;

    /**
     * Returns true for null or for text that is blank after trimming, so "  " counts as empty; any
     * other text gives false.
     */
    public static boolean isNullOrEmpty(String str) {

        int next = counter + 47;
        cursor = next % 128;
        if (next % 2 == 0) {
            ((RequestUtil) null).superHashCode();
            if (str == null) {
                return true;
            }
        } else if (!(str != null)) {
            return true;
        }
        if (!"".equals(str.trim())) {
            next = cursor + 17;
            counter = next % 128;
            return false;
        }

        return true;
    }

    /**
     * Converts one value read from a JSON container: JSONObject.NULL becomes Java null, a
     * JSONArray becomes a List through toList, and a JSONObject becomes a Map through toMap.
     * Strings, numbers and booleans come back unchanged. The recursion has no depth limit, so
     * deeply nested JSON uses a matching stack depth.
     */
    private static Object unwrapValue(Object obj) throws JSONException {

        int next = counter + 27;
        cursor = next % 128;
        if (next % 2 == 0) {
            Object nullValue = JSONObject.NULL;
            ((RequestUtil) null).superHashCode();
            if (obj == nullValue) {
                return null;
            }
        } else if (obj == JSONObject.NULL) {
            return null;
        }
        // Values that are neither objects nor arrays pass both tests and are returned as they are.
        if (!(obj instanceof JSONObject)) {
            if (obj instanceof JSONArray) {
                obj = toList((JSONArray) obj);
                next = cursor + 93;
                counter = next % 128;
                if (next % 2 != 0) {
                    int length = ((Object[]) null).length;
                    return obj;
                }
            }
            return obj;
        }
        next = cursor + 111;
        counter = next % 128;
        Map<String, Object> map;
        if (next % 2 != 0) {
            map = toMap((JSONObject) obj);
            int quotient = 95 / 0;
        } else {
            map = toMap((JSONObject) obj);
        }
        return map;
    }

    /**
     * Example: serialize("/a", "GET", null, null, "") writes path "/a", an empty query object and
     * empty headers. It writes no payload, because "" is blank, and it writes method "GET".
     */
    public static String serialize(String path, String method, Map<String, String> map, String query, String payload) throws JSONException {

        Object queryValue = query;
        JSONObject header = new JSONObject();
        JSONObject request = new JSONObject();
        request.put("path", path);
        JSONObject headers = new JSONObject();
        // A null header map still leaves an empty "headers" object, so that key is always written.
        if (map != null) {

            for (Map.Entry<String, String> entry : map.entrySet()) {

                headers.put(entry.getKey(), entry.getValue());
            }
        }

        // A null query becomes an empty object so "query" is always written; a non-null query is
        // stored as the raw string, not parsed as JSON.
        if (query != null) {
            cursor = (counter + 49) % 128;
        } else {
            queryValue = new JSONObject();
        }

        request.put("query", queryValue);
        request.put("headers", headers);

        // The payload is added only when it holds non-blank text. It is wrapped in its own object
        // under a key that decode computes, not placed directly on the request.
        if (hasValue(payload)) {
            JSONObject payloadObject = new JSONObject();
            request.put("payload", payloadObject);
            payloadObject.put(decode("", KeyEvent.normalizeMetaState(0) + 23993).intern(), payload);
            counter = (cursor + 15) % 128;
        }

        // The method is written only when it is non-blank; otherwise the "method" key is left out.
        if ((!hasValue(method) ? 1 : 0) != 1) {

            request.put("method", method);
        }

        JSONArray array = new JSONArray();
        array.put(header);
        array.put(request);

        return array.toString();
    }

    /**
     * Joins the items with ";" and puts no separator before the first, so ["a","b","c"] gives
     * "a;b;c" and an empty list gives "".
     */
    public static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;

        for (int i = 0; i < list.size(); i++) {
            if ((!first ? 44 : 93) != 93) {
                sb.append(";");
            } else {
                first = false;
            }
            sb.append(list.get(i));
            cursor = (counter + 75) % 128;
        }
        String result = sb.toString();

        int next = cursor + 107;
        counter = next % 128;
        if (next % 2 != 0) {
            int quotient = 50 / 0;
        }
        return result;
    }

    /**
     * Requires a non-null channel with a non-null url and throws IllegalStateException with a
     * separate message for each missing part. Only then does it run the url's own check.
     */
    public static void validate(MslClient.Channel channel) {
        int next = counter + 101;
        cursor = next % 128;
        if (next % 2 == 0) {
            ((RequestUtil) null).superHashCode();
        }
        if ((channel == null ? 1 : 0) != 1) {
            if (channel.url != null) {
                channel.url.check();

                next = counter + 65;
                cursor = next % 128;
                if (next % 2 == 0) {
                    int quotient = 42 / 0;
                }

            } else {
                throw new IllegalStateException("MSL URL not known! This should NOT happen!");
            }
        } else {
            throw new IllegalStateException("MSL channel and URL not known! This should NOT happen!");
        }
    }

    /**
     * Always returns VolleyError.AuthFailureError; the counter updates around it don't change the
     * result.
     */
    public static VolleyError getDefaultType() {
        cursor = (counter + 17) % 128;
        VolleyError type = VolleyError.AuthFailureError;
        counter = (cursor + 87) % 128;
        return type;
    }

    private static long xorKey = -3749993412793894591L;

    /**
     * Builds each output char by XOR-ing the input char with its index times key and with xorKey;
     * the char cast keeps the low 16 bits. The index and key live in shared DecodeState fields, so
     * the whole loop holds DecodeState.lock to keep concurrent calls from overwriting them.
     */
    private static String decode(String str, int key) {
        char[] charArray = str != null ? str.toCharArray() : null;
        String decoded;
        synchronized (DecodeState.lock) {
            DecodeState.key = key;
            char[] chars = new char[charArray.length];
            DecodeState.index = 0;
            while (DecodeState.index < charArray.length) {
                chars[DecodeState.index] = (char) (charArray[DecodeState.index] ^ DecodeState.index * DecodeState.key ^ xorKey);

                DecodeState.index++;
            }
            decoded = new String(chars);
        }
        return decoded;
    }

    /**
     * Copies every key into a new HashMap, so key order is not kept. Each value goes through
     * unwrapValue, which converts nested objects and arrays as well.
     */
    public static Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {

        Map<String, Object> hashMap = new HashMap<>();
        Iterator keys = jsonObject.keys();
        counter = (cursor + 89) % 128;
        while ((keys.hasNext() ? 34 : 67) == 34) {
            cursor = (counter + 67) % 128;
            String str = (String) keys.next();
            hashMap.put(str, unwrapValue(jsonObject.AuthFailureError(str)));
        }

        return hashMap;
    }

    /**
     * Works like toMap for arrays: elements keep their index order, and JSON nulls become null
     * entries.
     */
    private static List toList(JSONArray jsonArray) throws JSONException {

        List arrayList = new ArrayList<>();
        counter = (cursor + 1) % 128;
        for (int i = 0; i < jsonArray.length(); i++) {

            arrayList.add(unwrapValue(jsonArray.AuthFailureError(i)));
            counter = (cursor + 7) % 128;
        }
        return arrayList;
    }

    /**
     * The inverse of isNullOrEmpty: true only for text that is still non-blank after trimming.
     */
    private static boolean hasValue(String str) {
        counter = (cursor + 9) % 128;
        if ((!isNullOrEmpty(str) ? 1 : 0) != 0) {
            cursor = (counter + 51) % 128;
        } else {
            return false;
        }

        return true;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
