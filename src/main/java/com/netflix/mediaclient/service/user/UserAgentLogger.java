package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.service.ServiceProvider;

/**
 * Logs the user agent's events (sign-outs asked for, failed sign-in flows) with the app's package
 * name.
 */
public final class UserAgentLogger {
    private final String packageName;

    UserAgentLogger(Context context, ServiceProvider serviceProvider) {
        this.packageName = context.getPackageName();
    }

    public void log(String event) {
        Logger.info("nf_userAgent", "%s %s", packageName, event);
    }
}
