// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client;

/** A reply read back as JSON. */
public class values extends com.netflix.android.org.json.JSONObject {
    public values(String json) throws org.json.JSONException {
        super(json);
    }
}
