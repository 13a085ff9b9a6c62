/*
 * Holds one editor on the "nfxpref" shared preferences file so callers can stage false-boolean
 * writes and key removals, then commit them together with apply. Setters return false instead of
 * throwing when the key is blank or the edit fails.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceEditor {
    private SharedPreferences.Editor editor;
    private Context context;
    private SharedPreferences preferences;

    public PreferenceEditor(Context context) {
        this.context = context;
        init();
    }

    private boolean init() {
        // Failure is swallowed and leaves the editor null; setFalse and remove then return false
        // because their catch covers the resulting exception.
        try {
            this.preferences = this.context.getSharedPreferences("nfxpref", 0);
            this.editor = this.preferences.edit();
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    public final boolean setFalse(String str) {
        if (StringUtils.isBlankString(str)) {
            return false;
        }
        try {
            this.editor.putBoolean(str, false);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    public final void apply() {
        this.editor.apply();
    }

    public final boolean remove(String str) {
        if (StringUtils.isBlankString(str)) {
            return false;
        }
        try {
            this.editor.remove(str);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }
}
