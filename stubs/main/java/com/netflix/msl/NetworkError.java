// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl;

/** The MSL error codes the code names. */
public final class NetworkError {
    /** The entity's authentication scheme is not supported for it. */
    public static final NetworkError isDisabled = new NetworkError(1, "Entity authentication scheme not supported");

    private final int code;
    private final String message;

    private NetworkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
