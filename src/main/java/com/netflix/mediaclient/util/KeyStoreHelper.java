package com.netflix.mediaclient.util;

import android.content.Context;

/**
 * Keeps the context that key storage works in.
 */
public final class KeyStoreHelper {
    private final Context context;

    public KeyStoreHelper(Context context) {
        this.context = context;
    }
}
