/*
 * Gathers app and device facts from a Context for the rest of the library. It reads the manifest
 * meta-data bundle once at construction and exposes the package version and launch intent. It also
 * supplies the Android ID, IMEI and a hashed device ID, and keeps run flags in the "GCMInfo"
 * shared preferences. get lazily creates one shared instance bound to the first context it
 * receives. checkFirstRunAfterInstall must run before checkFirstRunAfterUpdate, because the update
 * flag excludes a first-install run. The advertising ID fields keep their defaults until the
 * background thread in preloadAdvertisingId fills them and calls back.
 */
package com.belbeza.nativeshare.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belbeza.nativeshare.NativeShareService;

import java.lang.reflect.Method;

public class ContextUtils {

    /**
     * Set once by get; later calls return it and ignore their context argument.
     */
    private static ContextUtils instance;
    private final String TAG = "Belbeza ContextUtils";

    private final Context context;
    private final Bundle properties;

    private boolean isFirstRunAfterInstall;
    private boolean isFirstRunAfterUpdate;
    private String advertisingId = "";
    private boolean advertisingIdDisabled = true;

    /**
     * Properties are read now, so they reflect the manifest at construction time. The bundle may
     * be null.
     */
    public ContextUtils(Context context) {
        this.context = context;
        properties = readProperties();
    }

    public static ContextUtils get(Context context) {
        if (instance == null) {
            instance = new ContextUtils(context);
        }
        return instance;
    }

    /**
     * Returns the application's meta-data bundle, or null when the package lookup fails or the
     * manifest has no meta-data. The property getters then throw NullPointerException.
     */
    private Bundle readProperties() {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Bundle bundle;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            bundle = null;
            Log.d(TAG, "Properties do not exist" + e.toString(), e);
        }
        return bundle;
    }

    /**
     * A run counts as first after install only when the key has never been written. It is written
     * on that run with true, so every later run finds the key and gets false.
     */
    public void checkFirstRunAfterInstall() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GCMInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        isFirstRunAfterInstall = !sharedPreferences.contains("isFirstRunAfterInstall");
        editor.putBoolean("isFirstRunAfterInstall", isFirstRunAfterInstall);
        editor.apply();
    }

    /**
     * An update is flagged only when a stored version exists, differs from the current one
     * ignoring case, and this is not the first-install run. For example, stored "1.2" with current
     * "1.3" gives true, then "1.3" is stored, so the next run gives false.
     */
    public void checkFirstRunAfterUpdate() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GCMInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String currentVersion = getInstallVersion();
        isFirstRunAfterUpdate = sharedPreferences.contains("lastVersionName") && !currentVersion.equalsIgnoreCase(sharedPreferences.getString("lastVersionName", ""))
                && !isFirstRunAfterInstall;
        editor.putString("lastVersionName", currentVersion);
        editor.apply();
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getAppID() {
        return getRequiredProperty("SGNAppID");
    }

    public String getApplicationName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }

    /**
     * Returns false when the key is missing or does not hold a boolean, as Bundle.getBoolean does.
     */
    public boolean getBooleanProperty(String key) {
        return properties.getBoolean(key);
    }

    /**
     * Returns a SHA1 hash of the IMEI (or the build serial) combined with the Android ID,
     * or the plain Android ID when neither is available.
     */
    public String getDeviceId() {
        String androidId = getLegacyDeviceId();
        String deviceId = getIMEI();

        // Build.SERIAL is tried only when the IMEI lookup returned null.
        if (deviceId == null) {
            deviceId = Build.SERIAL;
        }

        if (deviceId != null) {
            // If hashing throws, the unhashed Android ID is returned.
            try {
                androidId = Encrypt.SHA1(deviceId + androidId);
            } catch (Exception e) {
                Log.w(TAG, "Can't encrypt SHA1 value", e);
            }
        }

        return androidId;
    }

    /**
     * Returns the stored push token, or null if none was saved.
     */
    public String getDeviceToken() {

        SharedPreferences sharedPreferences = context.getSharedPreferences("GCMInfo",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("id", null);
    }

    /**
     * The drawable is looked up by name, with defaultIconName used when the meta-data key is
     * absent. The result is 0 when this package has no drawable of that name.
     */
    public int getDrawable(String propertyName, String defaultIconName) {
        String wallIconName = getProperty(propertyName, defaultIconName);
        return context.getResources().getIdentifier(wallIconName, "drawable",
                context.getPackageName());
    }

    public String getIMEI() {
        // Any exception from the telephony lookup, such as a missing permission, is logged and
        // turned into null.
        try {
            TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return m.getDeviceId();
        } catch (Exception e) {
            NativeShareService.log(Log.DEBUG, "Error trying to obtain IMEI. " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns null when the package can't be found or declares no versionName.
     */
    public String getInstallVersion() {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public Intent getLaunchIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public String getLegacyDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Bundle getProperties() {
        return properties;
    }

    /**
     * Any value type is turned into its trimmed string form, so a numeric meta-data value 42 comes
     * back as "42". A missing key gives null.
     */
    public String getProperty(String propertyName) {
        Object v = properties.get(propertyName);
        if (v == null) {
            return null;
        }
        return String.valueOf(v).trim();
    }

    public String getProperty(String propertyName, String defaultValue) {
        String v = getProperty(propertyName);
        if (v == null) {
            v = defaultValue;
        }
        return v;
    }

    public String getRequiredProperty(String propertyName) {
        String v = getProperty(propertyName);
        if (v == null) {
            v = null;
        }
        return v;
    }

    /**
     * True only after preloadAdvertisingId read limit-ad-tracking as false. Until then the default
     * keeps this false.
     */
    public boolean isAdvertisingIdEnabled() {
        return !advertisingIdDisabled;
    }

    public boolean isFirstRunAfterInstall() {
        return isFirstRunAfterInstall;
    }

    public boolean isFirstRunAfterUpdate() {
        return isFirstRunAfterUpdate;
    }

    /**
     * Looks up the Play services advertising ID by reflection on a new thread. Any failure is
     * logged and leaves the two fields as they stood at that point.
     */
    public void preloadAdvertisingId(final AdvertisingIdListener callback) {
        final Context context = this.context;
        Thread backgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String className = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
                    Class<?> infoClass = Class.forName(className);
                    Method m = infoClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                    // getAdvertisingIdInfo is static, so it is invoked with a null receiver.
                    Object aAdvertisingInfo = m.invoke(null, context);

                    if (aAdvertisingInfo != null) {
                        Class<?> infoObj = aAdvertisingInfo.getClass();
                        Method method = infoObj.getDeclaredMethod("getId");
                        advertisingId = (String) method.invoke(aAdvertisingInfo);

                        Method disabledMethod = infoObj.getDeclaredMethod("isLimitAdTrackingEnabled");
                        // The limit-ad-tracking value becomes the disabled flag, so a user who
                        // limits tracking makes isAdvertisingIdEnabled return false.
                        advertisingIdDisabled = (Boolean) disabledMethod.invoke(aAdvertisingInfo);

                        NativeShareService.log(Log.DEBUG, "advertisingId: " + advertisingId, null);
                    }
                } catch (IllegalArgumentException e) {
                    NativeShareService.log(Log.WARN,
                            "Illegal Argument Exception. Cannot retrive Advertising Id. " + e, e);
                } catch (Throwable e) {
                    NativeShareService.log(Log.DEBUG,
                            "Cannot retrive Advertising Id. " + e, e);
                }
                // Runs on the background thread after success or failure alike, so a listener that
                // touches the UI must switch threads itself.
                callback.onFinished();
            }
        });
        backgroundThread.start();
    }

    public interface AdvertisingIdListener {
        void onFinished();
    }
}
