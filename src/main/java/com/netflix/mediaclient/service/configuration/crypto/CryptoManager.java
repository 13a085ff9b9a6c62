package com.netflix.mediaclient.service.configuration.crypto;

import android.media.NotProvisionedException;
import android.media.ResourceBusyException;

import com.netflix.mediaclient.util.KeyHandle;
import com.netflix.mediaclient.util.SessionHandle;
import com.netflix.msl.keys.KeyScheme;

/**
 * One kind of the device's crypto: it opens sessions, imports the keys a key exchange gives, and
 * encrypts, decrypts, signs and verifies with a session's keys.
 */
public interface CryptoManager {
    CryptoType getType();

    KeyScheme getKeyScheme();

    SessionHandle importKeys(KeyScheme scheme, byte[] keyData);

    byte[] encrypt(SessionHandle session, KeyHandle key, byte[] iv, byte[] plaintext);

    byte[] sign(SessionHandle session, KeyHandle key, byte[] data);

    boolean verify(SessionHandle session, KeyHandle key, byte[] data, byte[] signature);

    byte[] decrypt(SessionHandle session, KeyHandle key, byte[] iv, byte[] ciphertext);

    SessionHandle openSession(KeyHandle key) throws NotProvisionedException, ResourceBusyException;

    void closeSession(SessionHandle session);
}
