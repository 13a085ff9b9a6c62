// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.g;

/** Base64 through the implementation set at start-up. */
public final class NetworkError {
    private static JSONException impl = new JSONException();

    private NetworkError() {
    }

    public static void valueOf(JSONException implementation) {
        impl = implementation;
    }

    public static String values(byte[] data) {
        return impl.encode(data);
    }

    public static byte[] valueOf(String text) {
        return impl.decode(text);
    }
}
