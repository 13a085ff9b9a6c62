// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.d;

/** The error header of an MSL message that reports an error. */
public class NetworkError {
}
