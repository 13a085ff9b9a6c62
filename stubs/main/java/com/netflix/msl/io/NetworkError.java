// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

/** The IO context of the stand-in, whose messages go as JSON text. */
public class NetworkError extends NoConnectionError {
}
