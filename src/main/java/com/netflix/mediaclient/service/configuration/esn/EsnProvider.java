package com.netflix.mediaclient.service.configuration.esn;

/**
 * Gives the device's ESN.
 */
public interface EsnProvider {
    String getEsn();
}
