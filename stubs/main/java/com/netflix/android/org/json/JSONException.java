// Stand-in for the SDK's renamed fork of org.json (com.netflix.android.org.json, not served):
// hands on to android-all's org.json.
package com.netflix.android.org.json;

public class JSONException extends org.json.JSONException {
    public JSONException(String message) {
        super(message);
    }
}
