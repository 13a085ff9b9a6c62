// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.util;

import android.util.Log;

import java.util.List;

public final class HeaderLogger {
    private HeaderLogger() {
    }

    public static void logHeader(List<String> values) {
        Log.v("nf_msl", "header: " + values);
    }
}
