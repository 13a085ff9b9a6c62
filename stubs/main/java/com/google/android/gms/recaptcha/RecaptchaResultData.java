// Stand-in for Google Play services' reCAPTCHA API (play-services-recaptcha; a Google sign-in service, not rebuilt):
// the token an execute call gives.
package com.google.android.gms.recaptcha;

public final class RecaptchaResultData {
    private final String tokenResult;

    RecaptchaResultData(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
