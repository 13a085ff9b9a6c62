// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses. The code only holds it.
package com.netflix.msl.f;

/** User authentication data. */
public class AuthFailureError {
}
