package com.netflix.mediaclient.service.user.manager;

import android.content.Context;

/**
 * The process's user manager, made once for the application's context.
 */
public final class UserManager {
    private final Context context;

    public UserManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
