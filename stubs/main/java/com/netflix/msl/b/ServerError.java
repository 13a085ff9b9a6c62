// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.b;

/** An entity authentication scheme. */
public class ServerError {
    public static final ServerError values = new ServerError("values");

    private final String name;

    protected ServerError(String name) {
        this.name = name;
    }

    /** The scheme's name. */
    public final String valueOf() {
        return name;
    }
}
