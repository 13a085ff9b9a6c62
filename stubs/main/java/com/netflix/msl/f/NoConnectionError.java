// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.f;

/** User authentication data that is sent when there is no connection to renew it. */
public class NoConnectionError extends AuthFailureError {
}
