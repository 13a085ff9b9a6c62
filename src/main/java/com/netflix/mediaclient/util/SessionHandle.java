package com.netflix.mediaclient.util;

import javax.crypto.SecretKey;

/**
 * An open crypto session: its id and the keys it encrypts and signs with; closing it drops them.
 */
public final class SessionHandle {
    public final byte[] sessionId;
    private SecretKey encryptionKey;
    private SecretKey signingKey;

    public SessionHandle(byte[] sessionId, SecretKey encryptionKey, SecretKey signingKey) {
        this.sessionId = sessionId;
        this.encryptionKey = encryptionKey;
        this.signingKey = signingKey;
    }

    public synchronized SecretKey getEncryptionKey() {
        if (encryptionKey == null) {
            throw new IllegalStateException("Session closed");
        }
        return encryptionKey;
    }

    public synchronized SecretKey getSigningKey() {
        if (signingKey == null) {
            throw new IllegalStateException("Session closed");
        }
        return signingKey;
    }

    public synchronized void close() {
        encryptionKey = null;
        signingKey = null;
    }
}
