// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): hands on
// to the served Volley 1.2.1.
package com.netflix.android.volley;

import com.android.volley.NetworkResponse;

public class VolleyError extends com.android.volley.VolleyError {
    public VolleyError(NetworkResponse response) {
        super(response);
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
