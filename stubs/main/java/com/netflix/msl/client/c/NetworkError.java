// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.c;

/** One device key. */
public interface NetworkError {
    enum valueOf {
        ECC,
        RSA
    }

    /** The key's type. */
    valueOf valueOf();

    /** The key's type as reported. */
    valueOf AuthFailureError();
}
