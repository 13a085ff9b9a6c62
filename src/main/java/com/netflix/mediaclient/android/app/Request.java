/*
 * Mutable status for a given non-null code, with an optional message and resource-location flag
 * that default to null and false until their setters run.
 */
package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

public final class Request extends JSONException {
    private boolean resourceLocation;
    private String message;

    public Request(StatusCode statusCode) {
        // Rejecting null keeps the inherited methods, which all dereference the stored code, from
        // failing later.
        if (statusCode == null) {
            throw new IllegalArgumentException("Status code can not be null!");
        }

        AuthFailureError = statusCode;
    }

    @Override
    public String JSONException() {
        return message;
    }

    @Override
    public boolean Request$ResourceLocationType() {
        return resourceLocation;
    }

    @Override
    public String toString() {
        return new StringBuilder("NetflixStatus, ").append(AuthFailureError).toString();
    }

    public void valueOf(boolean resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    public void values(String message) {
        this.message = message;
    }
}
