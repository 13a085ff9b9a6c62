// Stand-in for the SDK's renamed fork of org.json (com.netflix.android.org.json, not served):
// hands on to android-all's org.json.
package com.netflix.android.org.json;

/** The fork's JSON object as the MSL client sends and answers it. */
public class AuthFailureError extends JSONObject {
    public AuthFailureError() {
    }

    public AuthFailureError(String json) throws org.json.JSONException {
        super(json);
    }
}
