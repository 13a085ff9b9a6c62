package com.netflix.mediaclient.service.configuration.crypto;

/**
 * Gets the reply of a crypto configuration request, or its failure.
 */
public interface ResponseListener {
    void onSuccess(byte[] response);

    void onFailure();
}
