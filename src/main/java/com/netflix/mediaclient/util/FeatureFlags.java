package com.netflix.mediaclient.util;

import android.content.Context;

/**
 * Feature switches kept in the SDK's preferences (the "nfxpref" file that automation sets).
 */
public final class FeatureFlags {
    private final Context context;

    public FeatureFlags(Context context) {
        this.context = context;
    }

    /**
     * Profiles are switched through the GraphQL profile-switch request unless the preference
     * "disable_graphql_profile_switch" is set; otherwise the switch is checked locally against the
     * user data MSL already holds.
     */
    public static boolean isGraphqlProfileSwitchEnabled(Context context) {
        return !PreferenceUtils.getBoolean(context, "disable_graphql_profile_switch");
    }

    /** The switch of the MSL transport's feature, as its preference holds it. */
    public String getFlag() {
        return PreferenceUtils.getString(context, "feature_msl_transport", null);
    }
}
