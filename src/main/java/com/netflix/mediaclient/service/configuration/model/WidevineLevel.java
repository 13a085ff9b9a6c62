package com.netflix.mediaclient.service.configuration.model;

/**
 * The Widevine security level an ESN provider reports, with the label its ESN carries.
 */
public enum WidevineLevel {
    WIDEVINE_L1("L1"),
    WIDEVINE_L3("L3");

    private final String label;

    WidevineLevel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
