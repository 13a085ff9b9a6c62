package com.netflix.mediaclient.storage;

import java.security.GeneralSecurityException;

/**
 * Encrypts and decrypts the persisted secure store.
 */
public interface StoreCipher {
    byte[] encrypt(byte[] data) throws GeneralSecurityException;

    byte[] decrypt(byte[] data) throws GeneralSecurityException;
}
