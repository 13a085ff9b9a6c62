/*
 * Holds an offline token and its expiry time in memory, persisted as a string under one preference
 * key. load fills the fields from preferences only while expiryMs is still -1. save writes a new
 * token and updates the fields, and clear resets both fields and writes null for the key. In load
 * and save, the expiry comes from passing the token to a static valueOf(String) method of a class
 * located through ClassResolver. isValid then compares that expiry with the current wall-clock
 * time.
 */
package com.netflix.nfgsdk.internal.session;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.reflect.ClassResolver;
import com.netflix.mediaclient.util.PreferenceUtils;

class session {
    /**
     * -1 means no expiry has been loaded or saved, and load reads preferences only in that state.
     * isValid treats any value not above 0 as never expiring.
     */
    public long expiryMs = -1;
    /**
     * Empty until a token is loaded or saved.
     */
    public String token = "";

    private session() {
    }

    public void clear(Context context) {
        this.token = "";
        this.expiryMs = -1;
        // Both fields return to the unloaded state, so the next load reads preferences again.
        PreferenceUtils.putString(context, "pref_ngp_offlinetoken", (String) null);
    }

    public void load(Context context) {
        try {
            // Once any expiry is set, later load calls skip the preference read and leave the
            // fields unchanged.
            if (this.expiryMs == -1) {
                String storedToken = PreferenceUtils.getString(context, "pref_ngp_offlinetoken", (String) null);
                // With no stored token the fields stay unloaded, and the next call tries again.
                if (storedToken != null) {
                    long expiry;
                    // The expiry is parsed from the token through a class resolved at runtime.
                    try {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        expiry = ((Long) ((Class) ClassResolver.resolve(228 + (elapsedRealtime < 0 ? -1 : (elapsedRealtime == 0 ? 0 : 1)), 43 - (ViewConfiguration.getLongPressTimeout() >> 16), (char) (42908 + View.MeasureSpec.makeMeasureSpec(0, 0)))).getDeclaredMethod("valueOf", new Class[]{String.class}).invoke((Object) null, new Object[]{storedToken})).longValue();
                    } catch (Throwable th) {
                        // Reflective invoke wraps exceptions thrown by valueOf, so the cause is
                        // rethrown to surface the original error.
                        if (th.getCause() != null) {
                            throw th.getCause();
                        }
                        throw th;
                    }
                    // The fields are assigned only after the expiry is obtained, so a failing
                    // parse leaves both unchanged.
                    this.expiryMs = expiry;
                    this.token = storedToken;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void save(Context context, String str) {
        try {
            // A null token is ignored: nothing is written and the fields keep their values.
            if (str != null) {
                // The preference is written before the expiry is parsed. If parsing throws, the
                // new token stays stored but the in-memory fields keep their old values.
                PreferenceUtils.putString(context, "pref_ngp_offlinetoken", str);
                long expiry;
                // The expiry is parsed from the token through a class resolved at runtime.
                try {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    expiry = ((Long) ((Class) ClassResolver.resolve(230 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)), 43 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) (-16734308 - Color.rgb(0, 0, 0)))).getMethod("valueOf", new Class[]{String.class}).invoke((Object) null, new Object[]{str})).longValue();
                } catch (Throwable th) {
                    if (th.getCause() != null) {
                        throw th.getCause();
                    }
                    throw th;
                }
                this.expiryMs = expiry;
                this.token = str;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public boolean isValid() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.expiryMs;
        // Expired only when an expiry is set above 0 and has already passed. With expiryMs 1000
        // and a current time of 2000 this returns false; with -1 it returns true.
        if (j > 0 && currentTimeMillis > j) {
            Logger.debug("nf_gameSession", "isValid offline token expired offlineTokenExpiryTimeMs=%d, currentTime=%d", Long.valueOf(j), Long.valueOf(currentTimeMillis));
            return false;
        }
        Logger.debug("nf_gameSession", "isValid yes");
        return true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without being declared. The
        // RuntimeException return type only lets callers write throw rethrow(th), since this never
        // returns normally.
        throw (T) thrown;
    }
}
