package com.netflix.nfgsdk.b;

/**
 * Follows the SDK's own screens: listeners hear when the first of them starts and when the last
 * one stops.
 */
public interface NetworkError {
    /** Adds a listener; one already added is not added twice. */
    void valueOf(JSONException listener);

    interface JSONException {
        /** An SDK screen is shown. */
        void valueOf();

        /** No SDK screen is shown any more. */
        void AuthFailureError();
    }
}
