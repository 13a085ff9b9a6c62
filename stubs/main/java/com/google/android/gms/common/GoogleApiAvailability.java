// Stand-in for Google Play services' GoogleApiAvailability (play-services-base; a Google sign-in service, not
// rebuilt): tells whether the Play services app is on the device and usable, from the device's package manager.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** SUCCESS when the Play services package is installed and enabled; else why not. */
    public int isGooglePlayServicesAvailable(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        return ConnectionResult.SUCCESS;
    }
}
