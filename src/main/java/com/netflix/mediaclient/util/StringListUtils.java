package com.netflix.mediaclient.util;

import android.text.TextUtils;

import java.util.List;

public final class StringListUtils {
    private StringListUtils() {
    }

    /** The values joined with ", " as one header value; "" for none. */
    public static String join(List<String> values) {
        return values == null ? "" : TextUtils.join(", ", values);
    }
}
