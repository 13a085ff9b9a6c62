package com.netflix.mediaclient.util;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.model.leafs.ProfileData;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's profiles as kept in preferences, and the current profile's id.
 */
public final class ProfileUtils {
    private ProfileUtils() {
    }

    /** The profiles in the JSON array text; null when the text is not one. */
    public static List<UserProfile> parseProfiles(String json) {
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

    public static void saveProfiles(Context context, List<UserProfile> profiles) {
        JSONArray array = new JSONArray();
        if (profiles != null) {
            for (UserProfile profile : profiles) {
                try {
                    array.put(new JSONObject(profile.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException("Profile is not JSON: " + profile.getProfileGuid(), e);
                }
            }
        }
        PreferenceUtils.putString(context, "useragent_userprofiles_data", array.toString());
    }

    /**
     * A profile needs the gate until it has been selected: until then it has no gaming identity
     * (gamer profile id, logging id and access token).
     */
    public static boolean requiresProfileGate(UserProfile profile) {
        return profile.getGamerProfileId() == null || profile.getLoggingId() == null
                || profile.getGamerAccessToken() == null;
    }

    /** The profile MSL sends for becomes the current one. */
    public static void handleProfileGuid(Context context, String guid) {
        PreferenceUtils.putString(context, "useragent_current_profile_id", guid);
    }
}
