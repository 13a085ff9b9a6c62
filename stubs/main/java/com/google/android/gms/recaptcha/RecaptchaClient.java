// Stand-in for Google Play services' reCAPTCHA API (play-services-recaptcha; a Google sign-in service, not rebuilt).
package com.google.android.gms.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaClient {
    Task<RecaptchaHandle> init(String siteKey);

    Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action);

    Task<Boolean> close(RecaptchaHandle handle);
}
