/*
 * Hands out one shared crypto manager built on javax.crypto, whose sessions hold an AES key for
 * AES/CBC/PKCS5Padding and a key for HMAC-SHA256. The keys are either fresh from a SecureRandom or
 * taken from a SHA-512 digest of exchanged key data. Callers open or import a session, encrypt,
 * decrypt, sign and verify through it, then close it; only ASYMMETRIC_WRAPPED resolves to a
 * manager.
 */
package com.netflix.mediaclient.service.configuration.crypto;

import com.netflix.mediaclient.util.KeyHandle;
import com.netflix.mediaclient.util.SessionHandle;
import com.netflix.msl.keys.KeyScheme;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gives the device's crypto managers. The default one uses the platform's own crypto (AES-CBC and
 * HMAC-SHA256); the Widevine DRM's keys are not open to the SDK here, so there is none for it.
 */
public final class CryptoManagerFactory {
    /**
     * One instance for the process, so every caller shares its SecureRandom.
     */
    private static final CryptoManager DEFAULT = new PlatformCryptoManager();

    private CryptoManagerFactory() {
    }

    public static CryptoManager getDefault() {
        return DEFAULT;
    }

    /** The manager of the type, or null when the device has none. */
    public static CryptoManager forType(CryptoType type) {
        // Compares with the manager's own type: ASYMMETRIC_WRAPPED gives the shared manager, while
        // WIDEVINE or null gives null.
        return type == DEFAULT.getType() ? DEFAULT : null;
    }

    private static final class PlatformCryptoManager implements CryptoManager {
        private final SecureRandom random = new SecureRandom();

        @Override
        public CryptoType getType() {
            return CryptoType.ASYMMETRIC_WRAPPED;
        }

        @Override
        public KeyScheme getKeyScheme() {
            return KeyScheme.ASYMMETRIC_WRAPPED;
        }

        /** A session whose keys derive from the exchanged key data. */
        @Override
        public SessionHandle importKeys(KeyScheme scheme, byte[] keyData) {
            try {
                // SHA-512 yields 64 bytes: bytes 0 to 15 become the AES-128 key and bytes 32 to 63
                // the 256-bit HMAC key, so the same key data always gives the same two keys, while
                // the session id is random each time.
                byte[] digest = MessageDigest.getInstance("SHA-512").digest(keyData);
                return new SessionHandle(newId(), new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                        new SecretKeySpec(Arrays.copyOfRange(digest, 32, 64), "HmacSHA256"));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public byte[] encrypt(SessionHandle session, KeyHandle key, byte[] iv, byte[] plaintext) {
            return cipher(Cipher.ENCRYPT_MODE, session, iv, plaintext);
        }

        @Override
        public byte[] decrypt(SessionHandle session, KeyHandle key, byte[] iv, byte[] ciphertext) {
            return cipher(Cipher.DECRYPT_MODE, session, iv, ciphertext);
        }

        @Override
        public byte[] sign(SessionHandle session, KeyHandle key, byte[] data) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(session.getSigningKey());
                return mac.doFinal(data);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean verify(SessionHandle session, KeyHandle key, byte[] data, byte[] signature) {
            // Recomputes the tag with the session's signing key and compares with
            // MessageDigest.isEqual, whose time does not depend on where the bytes first differ; a
            // signature of the wrong length simply gives false.
            return MessageDigest.isEqual(sign(session, key, data), signature);
        }

        /** A session with fresh keys. */
        @Override
        public SessionHandle openSession(KeyHandle key) {
            try {
                // Fresh 128-bit AES and 256-bit HMAC keys drawn from the shared SecureRandom,
                // unrelated to any key data.
                KeyGenerator aes = KeyGenerator.getInstance("AES");
                aes.init(128, random);
                KeyGenerator hmac = KeyGenerator.getInstance("HmacSHA256");
                hmac.init(256, random);
                return new SessionHandle(newId(), aes.generateKey(), hmac.generateKey());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void closeSession(SessionHandle session) {
            session.close();
        }

        private byte[] cipher(int mode, SessionHandle session, byte[] iv, byte[] data) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The IV must be 16 bytes, the AES block size, or init throws; with PKCS5 padding
                // a 20-byte plaintext encrypts to 32 bytes, and a decrypt whose padding does not
                // check out throws, each surfacing as IllegalStateException.
                cipher.init(mode, session.getEncryptionKey(), new IvParameterSpec(iv));
                return cipher.doFinal(data);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        private byte[] newId() {
            byte[] id = new byte[16];
            // Session ids are 16 random bytes from the manager's shared SecureRandom.
            random.nextBytes(id);
            return id;
        }
    }
}
