package com.netflix.mediaclient.util.errors;

/**
 * The names under which the client reports its own errors to the client log.
 */
public enum ClientErrorType {
    /** The client itself failed, as when an agent's initialization throws. */
    clientFailure
}
