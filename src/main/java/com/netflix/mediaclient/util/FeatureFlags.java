package com.netflix.mediaclient.util;

import android.content.Context;

/**
 * The SDK's feature switches, kept in its preferences.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * Profiles are switched through the GraphQL profile-switch request unless the preference
     * "disable_graphql_profile_switch" is set; otherwise the switch is checked locally against the
     * user data MSL already holds.
     */
    public static boolean isGraphqlProfileSwitchEnabled(Context context) {
        return !PreferenceUtils.getBoolean(context, "disable_graphql_profile_switch");
    }
}
