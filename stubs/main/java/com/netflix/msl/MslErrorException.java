// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl;

/** The remote entity answered with an MSL error. */
public class MslErrorException extends MslException {
    public MslErrorException(String message) {
        super(message);
    }
}
