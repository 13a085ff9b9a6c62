package com.netflix.mediaclient.service.configuration;

/**
 * The backend environments, under the values they are stored with.
 */
public enum Environment {
    PROD("prod");

    private final String value;

    Environment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
