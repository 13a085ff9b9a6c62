package com.netflix.mediaclient.net;

/**
 * The type a configuration or push-consent request reports for itself.
 */
public enum NetworkRequestType {
    CONFIG,
    REGISTER_PUSH,
    REVOKE_PUSH
}
