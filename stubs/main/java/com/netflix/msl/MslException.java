// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl;

public class MslException extends Exception {
    public MslException(String message) {
        super(message);
    }
}
