// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.c;

/** The device's keys. */
public interface values {
    /** The key of the type, or null. */
    NetworkError valueOf(NetworkError.valueOf type);

    /** The primary key. */
    NetworkError valueOf();

    /** The fallback key, or null. */
    NetworkError AuthFailureError();
}
