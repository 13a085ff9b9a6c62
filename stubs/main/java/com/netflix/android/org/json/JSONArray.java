// Stand-in for the SDK's renamed fork of org.json (com.netflix.android.org.json, not served):
// hands on to android-all's org.json; the fork's renamed get/opt are kept under their names.
package com.netflix.android.org.json;

public class JSONArray extends org.json.JSONArray {
    public JSONArray() {
    }

    public JSONArray(String json) throws org.json.JSONException {
        super(json);
    }

    /** get: the value at the index; a nested object or array comes back as the fork's type. */
    public Object AuthFailureError(int index) throws JSONException {
        try {
            return fork(get(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /** optJSONObject: the object at the index, or null. */
    public JSONObject JSONException(int index) {
        return (JSONObject) fork(optJSONObject(index));
    }

    static Object fork(Object value) {
        try {
            if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
                return new JSONObject(value.toString());
            }
            if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
                return new JSONArray(value.toString());
            }
            return value;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
