// Stand-in for the MSL core library's string helper (the maker's library is not served): the
// member the SDK calls.
package com.netflix.msl.client.util;

public final class MslStrings {
    private MslStrings() {
    }

    /** True for null or an empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
