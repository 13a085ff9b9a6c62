// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): hands on
// to the served Volley 1.2.1.
package com.netflix.android.volley;

/** The request's credentials were refused or could not be made. */
public class AuthFailureError extends com.android.volley.AuthFailureError {
    public AuthFailureError(String message) {
        super(message);
    }
}
