// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.i;

import com.netflix.msl.client.util.RequestUtil;
import com.netflix.msl.io.VolleyError;

import java.util.Map;

public final class JSONException {
    private JSONException() {
    }

    /** The service a client trusts by default. */
    public static VolleyError valueOf() {
        return VolleyError.AuthFailureError;
    }

    /** The request JSON of a path, method type, headers and query (com.netflix.msl.client.util.RequestUtil). */
    public static String JSONException(String url, String path, Map<String, String> params, String query, String type)
            throws com.netflix.android.org.json.JSONException {
        return RequestUtil.serialize(path, type, params, query, null);
    }
}
