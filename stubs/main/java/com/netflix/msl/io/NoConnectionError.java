// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

/** The client's IO context: how its messages are encoded. */
public abstract class NoConnectionError {
}
