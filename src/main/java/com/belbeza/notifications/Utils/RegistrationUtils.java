package com.belbeza.notifications.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belbeza.gs.plugin.core.logger.Logger;

public class RegistrationUtils {

    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * A missing own package is turned into an unchecked exception.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Coult not get package name: " + e);
        }
    }

    /**
     * Ids are keyed by sender id in the "Belbeza.Registration" preferences. Returns null when none
     * is saved or the app version changed since saving; a stale id is also removed.
     */
    public static String getRegistrationId(Context context, String gcmSenderId) {
        final SharedPreferences prefs = getRegistrationPreferences(context);

        String registrationId = prefs.getString(gcmSenderId, null);

        if (registrationId == null) {
            return null;
        }

        Logger.debug("RegistrationId: " + registrationId);

        // MIN_VALUE means no version was stored, and then the id is kept.
        int registrationVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);

        // Check if the saved Id (if any) refers to the same version
        if (registrationVersion != Integer.MIN_VALUE && registrationVersion != currentVersion) {
            setRegistrationId(context, null, gcmSenderId);
            return null;
        }

        return registrationId;
    }

    private static SharedPreferences getRegistrationPreferences(Context context) {
        return context.getSharedPreferences("Belbeza." + "Registration", Context.MODE_PRIVATE);
    }

    /**
     * A null regID removes that sender's id but leaves the stored version. The version key is
     * shared, so saving for one sender restamps it for all.
     */
    public static void setRegistrationId(Context context, String regID, String gcmSenderId) {
        final SharedPreferences prefs = getRegistrationPreferences(context);

        // Saves registration Id starting current version
        int appVersion = getAppVersion(context);

        Logger.debug("Saving regId on app version " + appVersion);

        SharedPreferences.Editor editor = prefs.edit();

        if (regID == null) {
            editor.remove(gcmSenderId);
        }
        else {
            editor.putString(gcmSenderId, regID);
            editor.putInt(PROPERTY_APP_VERSION, appVersion);
        }

        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

}
