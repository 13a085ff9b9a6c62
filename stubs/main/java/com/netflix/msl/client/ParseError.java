// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client;

import com.netflix.msl.MslKeyExchangeException;

/** Gives the key request data a message asks for. */
public interface ParseError {
    com.netflix.msl.e.JSONException logVDump() throws MslKeyExchangeException;
}
