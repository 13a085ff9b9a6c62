/*
 * Holds per-user cookie sets (user ID, netflixID and secureNetflixID) keyed by user ID and
 * persists them as one JSON array under the "cookies" key in SecureStorageHolder's storage. The
 * constructor only initializes that storage, so the map stays empty until loadCookies is called.
 * getCookies answers CookieProvider lookups from the map alone.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.android.org.json.JSONArray;
import com.netflix.android.org.json.JSONObject;
import com.netflix.mediaclient.service.configuration.esn.EsnProvider;
import com.netflix.mediaclient.servicemgr.CookieProvider;
import com.netflix.mediaclient.storage.SecureStorageHolder;
import com.netflix.mediaclient.util.UserCookies;
import com.netflix.msl.client.util.MslStrings;

import java.util.HashMap;
import java.util.Map;

final class UserCookieStore implements CookieProvider {
    /**
     * Every method that touches the map locks on it, and the synchronized methods also hold the
     * instance monitor.
     */
    private Map<String, UserCookies> credentials = new HashMap<>();

    UserCookieStore(Context context, EsnProvider esnProvider) throws org.json.JSONException {
        SecureStorageHolder.INSTANCE.initialize(context, esnProvider);
    }

    /**
     * Any failure reading storage yields null, so a read error never escapes to callers.
     */
    private static String readStored(String key) {
        try {
            return SecureStorageHolder.INSTANCE.getStorage().getString(key);
        } catch (Throwable th) {
            return null;
        }
    }

    public final synchronized void loadCookies() {
        String stored = readStored("cookies");
        if (!MslStrings.isEmpty(stored)) {
            try {
                JSONArray array = new JSONArray(stored);
                array.length();
                // An entry is skipped unless all three values are non-empty. A repeated userId
                // overwrites the earlier entry, and any exception ends the loop but keeps the
                // entries already added.
                for (int index = 0; index < array.length(); index++) {
                    JSONObject entry = array.JSONException(index);
                    if (entry != null) {
                        String userId = entry.JSONException("userId");
                        String netflixId = entry.JSONException("netflixID");
                        String secureNetflixId = entry.JSONException("secureNetflixID");
                        if (!MslStrings.isEmpty(userId) && !MslStrings.isEmpty(netflixId) && !MslStrings.isEmpty(secureNetflixId)) {
                            synchronized (this.credentials) {
                                this.credentials.put(userId, new UserCookies(userId, netflixId, secureNetflixId));
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    // Drops all cookies and persists the resulting (empty) list.
    public final synchronized void clearAll() {
        // The map's monitor is held through the whole clear-and-write, so getCookies waits until
        // both are done. A failure while storing is ignored.
        synchronized (this.credentials) {
            this.credentials.clear();
            JSONArray array = new JSONArray();
            for (String userId : this.credentials.keySet()) {
                JSONObject entry = new JSONObject();
                array.put(entry);
                entry.put("userId", userId);
                UserCookies cookies = this.credentials.get(userId);
                if (cookies != null) {
                    entry.put("netflixID", cookies.netflixId);
                    entry.put("secureNetflixID", cookies.secureNetflixId);
                }
            }
            String json = array.toString();
            try {
                SecureStorageHolder.INSTANCE.getStorage().putString("cookies", json);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns null for a user with no loaded entry, because the lookup is a plain HashMap get.
     */
    @Override
    public final UserCookies getCookies(String userId) {
        UserCookies cookies;
        synchronized (this.credentials) {
            cookies = this.credentials.get(userId);
        }
        return cookies;
    }
}
