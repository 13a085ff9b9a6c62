// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.i;

/** The identity and key type that entity authentication data names. */
public final class AuthFailureError {
    public final String identity;
    public final String keyType;

    public AuthFailureError(String identity, String keyType) {
        this.identity = identity;
        this.keyType = keyType;
    }
}
