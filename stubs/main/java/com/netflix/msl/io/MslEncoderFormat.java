// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

/** How MSL objects are written: JSON text, or binary (CBOR in the stand-in). */
public enum MslEncoderFormat {
    JSON,
    BINARY
}
