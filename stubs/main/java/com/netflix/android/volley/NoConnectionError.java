// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): hands on
// to the served Volley 1.2.1.
package com.netflix.android.volley;

/** No connection could be made to the server. */
public class NoConnectionError extends VolleyError {
    public NoConnectionError(String message) {
        super(message);
    }
}
