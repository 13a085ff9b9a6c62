// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.keys;

/** The key exchange schemes. */
public enum KeyScheme {
    ASYMMETRIC_WRAPPED,
    WIDEVINE
}
