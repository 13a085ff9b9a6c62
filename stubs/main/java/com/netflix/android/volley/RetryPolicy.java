// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): hands on
// to the served Volley 1.2.1's RetryPolicy, so a fork policy can be set on any request.
package com.netflix.android.volley;

/** How a request is retried: its timeout and retry count, and whether a failure is retried. */
public interface RetryPolicy extends com.android.volley.RetryPolicy {
    /** Prepares the next attempt after the error, or throws it when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;

    /** The served queue's errors reach the policy as the fork's; the served error is what is thrown on. */
    @Override
    default void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
        if (error instanceof VolleyError) {
            retry((VolleyError) error);
            return;
        }
        try {
            retry(new VolleyError(error.networkResponse));
        } catch (VolleyError e) {
            throw error;
        }
    }
}
