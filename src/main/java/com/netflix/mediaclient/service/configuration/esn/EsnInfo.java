package com.netflix.mediaclient.service.configuration.esn;

import java.util.Locale;

/**
 * An ESN as the MSL layer hands it back: {@link #resolve} gives it in the form the ESN providers
 * make it (trimmed, upper case), or null when there is none.
 */
public final class EsnInfo {
    private final String esn;

    public EsnInfo(String esn) {
        this.esn = esn;
    }

    public String resolve() {
        if (esn == null || esn.trim().isEmpty()) {
            return null;
        }
        return esn.trim().toUpperCase(Locale.US);
    }
}
