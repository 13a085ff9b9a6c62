// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.d;

/** The debug context of the client's messages. */
public class AuthFailureError extends com.netflix.msl.d.ParseError {
    public AuthFailureError(com.netflix.msl.io.NoConnectionError ioContext) {
    }
}
