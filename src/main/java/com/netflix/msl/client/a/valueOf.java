package com.netflix.msl.client.a;

/**
 * Handles one MSL error that the client's messages are answered with.
 */
abstract class valueOf {
    /** The error header of the answer. */
    protected final com.netflix.msl.d.NetworkError errorHeader;
    /** The client whose message was answered. */
    protected final com.netflix.msl.client.JSONException NetworkError;

    valueOf(com.netflix.msl.d.NetworkError errorHeader, com.netflix.msl.client.JSONException client) {
        this.errorHeader = errorHeader;
        this.NetworkError = client;
    }

    /** Handles the error. */
    public abstract void valueOf();

    /** The MSL error code this handler is for. */
    abstract int values();
}
