// Stand-in for the SDK's renamed fork of org.json (com.netflix.android.org.json, not served):
// hands on to android-all's org.json; the fork's renamed get/opt are kept under their names.
package com.netflix.android.org.json;

public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
    }

    public JSONObject(String json) throws org.json.JSONException {
        super(json);
    }

    /** get: the value under the key; a nested object or array comes back as the fork's type. */
    public Object AuthFailureError(String key) throws JSONException {
        try {
            return JSONArray.fork(get(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /** optString: the value under the key as text, or "" when there is none. */
    public String JSONException(String key) {
        return optString(key);
    }

    @Override
    public JSONObject put(String key, Object value) {
        try {
            super.put(key, value);
            return this;
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
