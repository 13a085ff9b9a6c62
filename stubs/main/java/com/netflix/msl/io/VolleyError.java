// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

/** The MSL services a client trusts; RequestUtil names the default one. */
public enum VolleyError {
    AuthFailureError
}
