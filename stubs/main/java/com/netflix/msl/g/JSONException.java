// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.g;

/** Base64 over java.util.Base64. */
public class JSONException {
    public String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
