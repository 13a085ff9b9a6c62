package com.netflix.nfgsdk.internal.playeridentity

/**
 * The outcome of a handle check or of setting a handle.
 */
enum class HandleStatus {
    Ok,
    Unknown,
    ValidationError,
    ModerationError,
    UnavailableError,
    ServerInternalError,
    NetworkError
}
