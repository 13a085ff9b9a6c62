// Stand-in for Google Play services' reCAPTCHA API (play-services-recaptcha; a Google sign-in service, not rebuilt).
// No verification service is reached: init takes any non-blank site key, and execute hands back a token that
// names the site key and the action it was asked for ("<siteKey>.<action>.<random id>"), unique per call.
package com.google.android.gms.recaptcha;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static RecaptchaClient getClient(Activity activity) {
        return new Client(activity);
    }

    public static RecaptchaClient getClient(Context context) {
        return new Client(context);
    }

    private static final class Client implements RecaptchaClient {
        private final String packageName;

        Client(Context context) {
            packageName = context.getPackageName();
        }

        @Override
        public Task<RecaptchaHandle> init(String siteKey) {
            if (siteKey == null || siteKey.trim().isEmpty()) {
                return Task.forException(new IllegalArgumentException("no site key"));
            }
            return Task.forResult(new RecaptchaHandle(siteKey, packageName));
        }

        @Override
        public Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
            if (handle == null || handle.closed) {
                return Task.forException(new IllegalStateException("handle is not initialised"));
            }
            return Task.forResult(new RecaptchaResultData(
                    handle.getSiteKey() + "." + action.getAction() + "." + UUID.randomUUID()));
        }

        @Override
        public Task<Boolean> close(RecaptchaHandle handle) {
            boolean wasOpen = handle != null && !handle.closed;
            if (handle != null) handle.closed = true;
            return Task.forResult(wasOpen);
        }
    }
}
