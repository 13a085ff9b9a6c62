// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its HTTP stack
// interface, under the name the code uses.
package com.netflix.android.volley.a;

import com.netflix.android.volley.AuthFailureError;
import com.netflix.android.volley.Request;

import java.io.IOException;
import java.util.Map;

/** Carries a request over HTTP and answers with the org.apache reply. */
public interface JSONException {
    org.apache.http.HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
