// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl;

/** Entity authentication failed. */
public class MslEntityAuthException extends MslException {
    public MslEntityAuthException(NetworkError error, String message) {
        super(error + ": " + message);
    }
}
