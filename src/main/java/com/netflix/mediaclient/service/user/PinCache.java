/*
 * Keeps a map of user IDs to PINs in memory and mirrors it as one JSON object under the
 * "pin_cache" preference. The map is loaded once when the object is constructed with a Context and
 * is rewritten whole on each save. The static helpers post listener callbacks to a Handler, so
 * listeners run on that Handler's thread rather than the caller's.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class PinCache {
    private Context context;
    private Map<String, String> pins;

    PinCache() {
    }

    PinCache(Context context2) {
        this.pins = new HashMap<>();
        this.context = context2;
        loadPins();
    }

    static void notifyListeners(Handler handler, final Set<UserStatusListener> listeners) {
        // The set is iterated when the Runnable runs, not when it is posted, so listeners added or
        // removed in between are seen.
        handler.post(new Runnable() {
            public final void run() {
                for (UserStatusListener userStatusListener : listeners) {
                    userStatusListener.onStatusChanged();
                }
            }
        });
    }

    static void notifyListeners(Handler handler, final Set<UserStatusListener> listeners, final Status res) {
        handler.post(new Runnable() {
            public final void run() {
                for (UserStatusListener userStatusListener : listeners) {
                    // Each listener gets true unless the status reports an error.
                    userStatusListener.onProfileSelected(!res.isError());
                }
            }
        });
    }

    static void notifyLogout(Handler handler, final Set<UserStatusListener> listeners, final UserAgent.LogoutReason reason) {
        handler.post(new Runnable() {
            public final void run() {
                for (UserStatusListener userStatusListener : listeners) {
                    userStatusListener.onLoggedOut(reason);
                }
            }
        });
    }

    private void loadPins() {
        String stored = PreferenceUtils.getString(this.context, "pin_cache", null);
        // A blank stored value leaves the map empty.
        if (!StringUtils.isBlankString(stored)) {
            try {
                JSONObject jSONObject = new JSONObject(stored);
                JSONArray names = jSONObject.names();
                // For example, {"u1":"1234"} yields one entry mapping u1 to 1234. A parse error
                // partway through keeps the entries already added and is otherwise ignored.
                if (names != null && names.length() > 0) {
                    for (int i = 0; i < names.length(); i++) {
                        String string = names.getString(i);
                        this.pins.put(string, jSONObject.getString(string));
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Saving the same userId again replaces its PIN, and the full map is serialized again rather
     * than patched.
     */
    final void savePin(String userId, String pin) {
        this.pins.put(userId, pin);
        JSONObject jSONObject = new JSONObject();
        synchronized (this.pins) {
            try {
                for (String str : this.pins.keySet()) {
                    jSONObject.put(str, this.pins.get(str));
                }
            } catch (org.json.JSONException e) {
            }
        }
        PreferenceUtils.putString(this.context, "pin_cache", jSONObject.toString());
    }

    final String getPin(String userId) {
        return this.pins.get(userId);
    }
}
