package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.model.leafs.ProfileData;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile list as it is stored (a JSON array of the profiles' JSON, in the
 * "useragent_userprofiles_data" preference), and the profile gate's rule.
 */
final class ProfileUtils {
    private ProfileUtils() {
    }

    /** Null when the text is not a JSON array. */
    static List<UserProfile> parseProfiles(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<UserProfile> profiles = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                profiles.add(new ProfileData(array.getJSONObject(i)));
            }
            return profiles;
        } catch (JSONException e) {
            return null;
        }
    }

    static void saveProfiles(Context context, List<UserProfile> profiles) {
        JSONArray array = new JSONArray();
        for (UserProfile profile : profiles) {
            try {
                array.put(new org.json.JSONObject(profile.toString()));
            } catch (JSONException e) {
            }
        }
        PreferenceUtils.putString(context, "useragent_userprofiles_data", array.toString());
    }

    /**
     * A profile needs the gate until it has been selected: until then it has no gaming identity
     * (gamer profile id, logging id and access token).
     */
    static boolean requiresProfileGate(UserProfile profile) {
        return profile.getGamerProfileId() == null || profile.getLoggingId() == null
                || profile.getGamerAccessToken() == null;
    }
}
