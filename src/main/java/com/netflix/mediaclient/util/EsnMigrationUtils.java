package com.netflix.mediaclient.util;

import android.content.Context;

/**
 * Moves the MSL layer to the device's new ESN: the stores kept for the old one are dropped, so the
 * client starts over with the new identity, and the pending migration is cleared.
 */
public final class EsnMigrationUtils {
    private EsnMigrationUtils() {
    }

    public static void handleMigration(Context context) {
        PreferenceUtils.removePreference(context, "nf_msl_store_json");
        PreferenceUtils.removePreference(context, "nf_msl_ecc_store_json");
        PreferenceUtils.removePreference(context, "nf_msl_rsa_store_json");
        PreferenceUtils.removePreference(context, "nf_drm_force_esn_migration");
    }
}
