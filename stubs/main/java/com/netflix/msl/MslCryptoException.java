// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl;

/** A cryptographic operation failed. */
public class MslCryptoException extends MslException {
    public MslCryptoException(String message) {
        super(message);
    }
}
