// Stand-in for Google Play services' reCAPTCHA API (play-services-recaptcha; a Google sign-in service, not rebuilt):
// a client initialised for one site key.
package com.google.android.gms.recaptcha;

public final class RecaptchaHandle {
    private final String siteKey;
    private final String clientPackageName;
    boolean closed;

    RecaptchaHandle(String siteKey, String clientPackageName) {
        this.siteKey = siteKey;
        this.clientPackageName = clientPackageName;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }
}
