/*
 * Holds input keying material, salt and info for a key derivation, keeping private copies of each
 * array so later changes to the caller's arrays, or to arrays handed out, do not alter the stored
 * values. The public three-argument constructor passes through to a private one that checks and
 * copies its input, and every getter returns a fresh copy.
 */
package com.netflix.mediaclient.util;

import org.bouncycastle.crypto.AuthFailureError;

public final class KeyDerivationParameters implements AuthFailureError {
    private byte[] ikm;
    private boolean extracted;
    private byte[] salt;
    private byte[] info;

    public KeyDerivationParameters() {
        super();
    }

    public KeyDerivationParameters(byte[] ikm, byte[] salt, byte[] info) {
        this(ikm, salt, info, (byte) 0);
    }

    /**
     * The byte argument only tells this signature apart from the public one. IKM is required; a
     * null or zero-length salt is stored as null, and a null info becomes an empty array, so after
     * this constructor only salt can be null.
     */
    private KeyDerivationParameters(byte[] ikm, byte[] salt, byte[] info, byte unused) {
        super();
        byte[] saltCopy;
        byte[] ikmCopy;
        if(ikm == null) {
            throw new IllegalArgumentException("IKM (input keying material) should not be null");
        }

        byte[] nullBytes = null;
        if(ikm == null) {
            ikmCopy = null;
        }
        else {
            ikmCopy = new byte[ikm.length];
            System.arraycopy(ikm, 0, ikmCopy, 0, ikm.length);
        }

        this.ikm = ikmCopy;
        this.extracted = false;
        // An empty salt is treated like no salt
        if(salt == null || salt.length == 0) {
            salt = nullBytes;
        }

        if(salt == null) {
            saltCopy = null;
        }
        else {
            saltCopy = new byte[salt.length];
            System.arraycopy(salt, 0, saltCopy, 0, salt.length);
        }

        this.salt = saltCopy;
        if(info == null) {
            info = new byte[0];
        }
        else if(info != null) {
            byte[] infoCopy = new byte[info.length];
            System.arraycopy(info, 0, infoCopy, 0, info.length);
            info = infoCopy;
        }

        this.info = info;
    }

    /**
     * Returns null only for an instance made by the no-argument constructor, which leaves every
     * field unset.
     */
    public final byte[] getInfo() {
        if(this.info == null) {
            return null;
        }

        byte[] copy = new byte[this.info.length];
        System.arraycopy(this.info, 0, copy, 0, this.info.length);
        return copy;
    }

    public final byte[] getSalt() {
        if(this.salt == null) {
            return null;
        }

        byte[] copy = new byte[this.salt.length];
        System.arraycopy(this.salt, 0, copy, 0, this.salt.length);
        return copy;
    }

    public final byte[] getIkm() {
        if(this.ikm == null) {
            return null;
        }

        byte[] copy = new byte[this.ikm.length];
        System.arraycopy(this.ikm, 0, copy, 0, this.ikm.length);
        return copy;
    }

    public static String toParameter(String name, String value, String prefix) {
        return prefix + name + "=" + value;
    }
}
