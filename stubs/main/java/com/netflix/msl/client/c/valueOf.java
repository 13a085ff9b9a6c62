// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.c;

/** The device's identity details for entity authentication. */
public interface valueOf {
    /** The identity. */
    String NetworkError();

    /** The primary key's type. */
    String values();
}
