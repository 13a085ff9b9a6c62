// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.g;

import com.netflix.msl.MslEntityAuthException;

/** Checks that an entity may use an authentication scheme. */
public interface values {
    void valueOf(String identity, com.netflix.msl.b.ServerError scheme) throws MslEntityAuthException;
}
