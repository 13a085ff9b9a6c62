/*
 * Wraps the recaptcha request flow: it reports whether the device passes the recaptcha precheck
 * and starts one request per call, with the result delivered through a callback.
 */
package com.netflix.mediaclient.ui.auth

import androidx.activity.ComponentActivity
import com.netflix.mediaclient.android.app.Status

class RecaptchaManager(val activity: ComponentActivity) {
    /**
     * Negates JSONException() on the status from the companion precheck, so this returns true
     * exactly when execute() would not stop at that first check.
     */
    fun canDoRecaptcha() = !RecaptchaRequestHandler.canDoRecaptcha(activity).JSONException()

    fun getRecaptcha(callback: RecaptchaResponseCallback) {
        val requestHandler = RecaptchaRequestHandler(activity, callback)
        requestHandler.execute()
    }

    interface RecaptchaResponseCallback {
        fun onRecaptchaResponse(result: RecaptchaResponse)
    }

    data class RecaptchaResponse(val token: String?, val error: String?, val responseTime: Int, val status: Status)
}
