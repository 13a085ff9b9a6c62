package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.util.PreferenceUtils;

/**
 * The id of the current profile, kept in the "useragent_current_profile_id" preference, which is
 * where UserStateManager and the MSL context read it back from.
 */
public final class CurrentProfileIdStore {
    private final Context context;
    private String profileId;

    CurrentProfileIdStore(Context context, ServiceProvider serviceProvider) {
        this.context = context;
        this.profileId = PreferenceUtils.getString(context, "useragent_current_profile_id", null);
    }

    public synchronized String getProfileId() {
        return profileId;
    }

    synchronized void setProfileId(String profileId) {
        this.profileId = profileId;
        PreferenceUtils.putString(context, "useragent_current_profile_id", profileId);
    }

    synchronized void clear() {
        this.profileId = null;
        PreferenceUtils.removePreference(context, "useragent_current_profile_id");
    }
}
