/*
 * Classifies the running Android device as tablet, smart display or phone from system features, UI
 * mode and screen size, and answers related display and manufacturer questions. isTablet and
 * isSmartDisplay keep their answers in static int caches where -1 means not yet computed, 0 false
 * and 1 true. A type set through setDeviceTypeOverride takes precedence over detection and
 * rewrites those caches on each call. isTablet consults isSmartDisplay, which depends on
 * isAmazonDeskMode and the model list in isAmazonLegacyModel.
 */
package com.netflix.mediaclient.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class DeviceUtils {
    /**
     * Once computed, this stays 0 or 1 for the rest of the process unless the override rewrites
     * it.
     */
    private static int tabletCache = -1;
    private static int smartDisplayCache = -1;
    /**
     * While non-null, this alone decides both isTablet and isSmartDisplay without any system
     * checks.
     */
    private static DeviceType deviceTypeOverride;

    static {
        new AtomicLong(-1L);
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isTablet(Context context) {
        // The override also overwrites the cache, so if the override later becomes null, the last
        // value it wrote stays cached and detection never runs.
        if (deviceTypeOverride != null) {
            boolean z = true;
            if (deviceTypeOverride != DeviceType.TABLET) {
                z = false;
            }
            tabletCache = z ? 1 : 0;
            return tabletCache == 1;
        }
        if (tabletCache >= 0) {
            return tabletCache == 1;
        }
        PackageManager packageManager = context.getPackageManager();
        // ARC, TV mode, devices without a primary display and smart displays all count as tablets
        if ((packageManager != null ? packageManager.hasSystemFeature("org.chromium.arc") ^ true : true) && ((UiModeManager) context.getSystemService("uimode")).getCurrentModeType() != 4 && ((DisplayManager) context.getSystemService("display")).getDisplay(0) != null && !isSmartDisplay(context)) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            boolean z2 = false;
            // Without a window manager or default display the device counts as a phone, and that
            // result is cached like any other.
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                z2 = false;
                if (defaultDisplay != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // Real metrics cover the full physical screen including system bars, so the
                    // result does not depend on window or bar layout.
                    defaultDisplay.getRealMetrics(displayMetrics);
                    // tablet when the shorter side is at least 600dp
                    z2 = 600.0f <= Math.min(((float) displayMetrics.widthPixels) / displayMetrics.density, ((float) displayMetrics.heightPixels) / displayMetrics.density);
                }
            }
            // For example, 1080x1920 px at density 3.0 gives 360x640 dp, whose shorter side of 360
            // means phone. 1600x2560 at density 2.0 gives 800x1280 dp, which means tablet.
            if (z2) {
                tabletCache = 1;
                return true;
            }
            tabletCache = 0;
            return false;
        }
        tabletCache = 1;
        return true;
    }

    public static String getDeviceTypeName(Context context) {
        // Only two names come out: smart displays, ARC and television devices all pass isTablet
        // and report TABLET, and everything else reports PHONE.
        return (isTablet(context) ? DeviceType.TABLET : DeviceType.PHONE).getValue();
    }

    public static String getApiPath() {
        return "/android/7.64/api";
    }

    public static boolean isAmazonDevice() {
        // This is a case-insensitive substring match, looser than the exact "Amazon" comparison in
        // isAmazonDeskMode.
        return Build.MANUFACTURER.toLowerCase(Locale.US).contains("amazon");
    }

    public static boolean hasNoDisplay(Context context) {
        // Display id 0 is the default display; null means the system reports no primary display.
        return ((DisplayManager) context.getSystemService("display")).getDisplay(0) == null;
    }

    public static boolean isSmartDisplay(Context context) {
        // As in isTablet, the override result overwrites the cache on every call; otherwise
        // detection runs once and its result is reused.
        if (deviceTypeOverride != null) {
            smartDisplayCache = deviceTypeOverride == DeviceType.SMART_DISPLAY ? 1 : 0;
        } else if (smartDisplayCache < 0) {
            smartDisplayCache = isAmazonDeskMode(context) ? 1 : 0;
        }
        return smartDisplayCache == 1;
    }

    private static boolean isAmazonDeskMode(Context context) {
        // Desk mode counts only when the manufacturer is exactly "Amazon" and the model is listed;
        // mode type 2 is the desk UI mode type.
        if ("Amazon".equals(Build.MANUFACTURER) && isAmazonLegacyModel()) {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
            return uiModeManager != null && uiModeManager.getCurrentModeType() == 2;
        }
        return false;
    }

    public static boolean hasArcFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager != null && packageManager.hasSystemFeature("org.chromium.arc");
    }

    public static boolean isTelevisionMode(Context context) {
        // Mode type 4 is the television UI mode type.
        return ((UiModeManager) context.getSystemService("uimode")).getCurrentModeType() == 4;
    }

    /** The SDK's full screens need a display and a device that is not in television mode. */
    public static boolean isFullUiSupported(Context context) {
        return !hasNoDisplay(context) && !isTelevisionMode(context);
    }

    public static void setDeviceTypeOverride(String str) {
        deviceTypeOverride = DeviceType.fromString(str);
    }

    private static boolean isAmazonLegacyModel() {
        if (Build.MODEL != null) {
            // 65535 marks no match. Each hash case only narrows the choice, and equals confirms
            // the exact model string before a value from 0 to 4 is set.
            char c = 65535;
            switch (Build.MODEL.hashCode()) {
                case 62162489:
                    if (Build.MODEL.equals("AEOBP")) {
                        c = 0;
                        break;
                    }
                    break;
                case 62162512:
                    if (Build.MODEL.equals("AEOCH")) {
                        c = 1;
                        break;
                    }
                    break;
                case 62162527:
                    if (Build.MODEL.equals("AEOCW")) {
                        c = 2;
                        break;
                    }
                    break;
                case 62162766:
                    if (Build.MODEL.equals("AEOKN")) {
                        c = 3;
                        break;
                    }
                    break;
                case 62163032:
                    if (Build.MODEL.equals("AEOTA")) {
                        c = 4;
                        break;
                    }
                    break;
            }
            // Any of the five listed models returns true; an unmatched or null model falls through
            // to false.
            if (c == 0 || c == 1 || c == 2 || c == 3 || c == 4) {
                return true;
            }
        }
        return false;
    }
}
