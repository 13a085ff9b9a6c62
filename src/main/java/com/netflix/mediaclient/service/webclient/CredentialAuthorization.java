package com.netflix.mediaclient.service.webclient;

import java.util.Map;

/**
 * Signs a web request with the user's credentials, as the registry holds them when it is sent.
 */
public final class CredentialAuthorization {
    private final UserCredentialRegistry registry;

    public CredentialAuthorization(UserCredentialRegistry registry) {
        this.registry = registry;
    }

    /** Adds the credentials that the registry holds to the headers. */
    public void addHeaders(Map<String, String> headers) {
        put(headers, "X-User-Id", registry.getUserId());
        put(headers, "X-User-Token", registry.getUserToken());
        put(headers, "X-User-Key", registry.getUserKey());
        put(headers, "X-Session-Id", registry.getSessionId());
        String accessToken = registry.getAccessToken();
        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
    }

    private static void put(Map<String, String> headers, String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }
}
