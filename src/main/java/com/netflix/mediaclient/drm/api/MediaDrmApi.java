/*
 * Declares the media DRM operations the SDK calls as an interface, with key requests, provisioning
 * requests, crypto sessions and event listeners as nested interfaces. Callers work against these
 * types rather than against the platform's nested classes. Session ids are raw byte arrays:
 * openSession returns one, and provideKeyResponse, closeSession and restoreKeys take one back.
 * openSession, getKeyRequest and provideKeyResponse declare NotProvisionedException, which signals
 * that the getProvisionRequest and provideProvisionResponse exchange is needed.
 */
package com.netflix.mediaclient.drm.api;

import android.media.DeniedByServerException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;

import java.util.HashMap;

/**
 * The media DRM calls the SDK makes, with the platform's nested result types as interfaces.
 */
public interface MediaDrmApi {
    KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, HashMap<String, String> params)
            throws NotProvisionedException;

    String getPropertyString(String name);

    void setPropertyString(String name, String value);

    byte[] getPropertyByteArray(String name);

    void release();

    CryptoSession getCryptoSession(byte[] id, String cipherAlgorithm, String macAlgorithm);

    ProvisionRequest getProvisionRequest();

    /**
     * Declares DeniedByServerException for a provisioning reply that the device refuses.
     */
    void provideProvisionResponse(byte[] response) throws DeniedByServerException;

    void setOnEventListener(EventListener listener);

    byte[] openSession() throws NotProvisionedException, ResourceBusyException;

    void closeSession(byte[] session);

    byte[] provideKeyResponse(byte[] session, byte[] response) throws NotProvisionedException, DeniedByServerException;

    void restoreKeys(byte[] session, byte[] keySetId);

    void removeKeys(byte[] keySetId);

    int getSecurityLevel();

    interface KeyRequest {
        byte[] getData();
    }

    interface ProvisionRequest {
        String getDefaultUrl();

        byte[] getData();
    }

    interface CryptoSession {
        byte[] encrypt(byte[] keyid, byte[] input, byte[] iv);

        byte[] decrypt(byte[] keyid, byte[] input, byte[] iv);

        byte[] sign(byte[] keyid, byte[] message);

        boolean verify(byte[] keyid, byte[] message, byte[] signature);
    }

    interface EventListener {
        /**
         * The listener gets the DRM instance that raised the event, so one listener can serve
         * several instances.
         */
        void onEvent(MediaDrmApi drm, byte[] sessionId, int event, int extra, byte[] data);
    }
}
