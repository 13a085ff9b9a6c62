// Stand-in for Google Play services' reCAPTCHA API (play-services-recaptcha; a Google sign-in service, not rebuilt):
// the action a token is asked for, such as "login".
package com.google.android.gms.recaptcha;

public final class RecaptchaAction {
    private final String action;

    public RecaptchaAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
