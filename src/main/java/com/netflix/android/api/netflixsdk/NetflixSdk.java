/*
 * The UI calls take the Activity on which to show or hide the access button or menu. The other
 * calls set the locale, log events, breadcrumbs and handled exceptions, or report the crash
 * settings and SDK version.
 */
package com.netflix.android.api.netflixsdk;

import android.app.Activity;

import com.netflix.android.api.common.CrashReporterConfig;

/**
 * The SDK as a game calls it.
 */
public interface NetflixSdk {
    void checkUserAuth(Activity activity);

    void showNetflixAccessButton(Activity activity);

    void hideNetflixAccessButton(Activity activity);

    void showNetflixMenu(Activity activity, int atLocation);

    void hideNetflixMenu(Activity activity);

    void setLocale(Locale locale);

    void sendCLEvent(String eventName, String data);

    void leaveBreadcrumb(String message);

    void logHandledException(Throwable throwable);

    CrashReporterConfig getCrashReporterConfig();

    String getSdkVersion();
}
