package com.netflix.mediaclient.service.configuration;

/**
 * The backend environments, by the name they are stored under.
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
