package com.netflix.mediaclient.service.user.manager;

import android.content.Context;

/**
 * The user's side of the network helpers, made from the app's context once per process.
 */
public final class UserManager {
    private final Context context;

    public UserManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
