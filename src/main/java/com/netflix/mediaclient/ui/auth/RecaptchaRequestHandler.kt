/*
 * Obtains a recaptcha token for a "login" action and hands exactly one response to the caller.
 * execute() runs a chain of steps: a device check, a lookup of the user agent, an asynchronous
 * fetch of the login configuration, client init with the site key, and then token execution. Each
 * failing step goes through sendError and the final step through onTokenSuccess. Both of these
 * cancel the shared timeout runnable and clear pendingCallback before posting the result on the
 * main handler. The handler observes the activity lifecycle so that the handle it stores is closed
 * on destroy.
 */
package com.netflix.mediaclient.ui.auth

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.google.android.gms.recaptcha.RecaptchaResultData
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Request
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger as JavaLogging
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.util.ThreadUtils

class RecaptchaRequestHandler(val activity: ComponentActivity,
                              var caller: RecaptchaManager.RecaptchaResponseCallback) : LifecycleObserver {
    /**
     * Posted to the main handler with the clamped timeout. If neither result path removes it
     * first, it reports a time-out that carries the configured timeout, not a measured time.
     */
    private inner class TimeoutRunnable(val timeout: Int) : Runnable {
        override fun run() {
            onRequestTimeOut(timeout)
        }
    }

    private var recaptchaHandle: RecaptchaHandle? = null
    /**
     * Cleared on the first delivery, so the caller gets at most one response. A late success after
     * a time-out finds null and posts a call that does nothing, although sendError still logs its
     * event.
     */
    private var pendingCallback: RecaptchaManager.RecaptchaResponseCallback? = caller
    private var timeoutRunnable: TimeoutRunnable? = null

    /**
     * Registering here is what lets onDestroy run when the activity is destroyed.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        // Minimum Google Play services version required for recaptcha.
        const val MIN_RECAPTCHA_V3_VERSION = 20200525

        private const val TAG = "nf_recaptcha"

        /**
         * Checks run in order: activity state, then the Play services package and its version,
         * then availability. The first failure is returned. For example, an installed version of
         * 20200524 gives NGP_GPS_OLD_VERSION before availability is ever queried.
         */
        fun canDoRecaptcha(activity: Activity): StatusCode {
            if (activity.isFinishing || activity.isDestroyed)
                return StatusCode.NGP_ACTIVITY_FINISHED

            try {
                // The elvis applies only when packageManager or the package info is null, because
                // the run block itself yields Unit.
                activity.packageManager?.getPackageInfo("com.google.android.gms", 0)?.run {
                    JavaLogging.debug(TAG, "GPS packageInfo found=%d needed=%d",
                            PackageInfoCompat.getLongVersionCode(this), MIN_RECAPTCHA_V3_VERSION)
                    if (PackageInfoCompat.getLongVersionCode(this) < MIN_RECAPTCHA_V3_VERSION)
                        return StatusCode.NGP_GPS_OLD_VERSION
                } ?: return StatusCode.NGP_GPS_NOT_INSTALLED
            } catch (e: PackageManager.NameNotFoundException) {
                return StatusCode.NGP_GPS_NOT_INSTALLED
            }

            val gapi = GoogleApiAvailability.getInstance()
            // Only SUCCESS maps to OK. SERVICE_UPDATING gets its own code and every other result
            // counts as ineligible.
            when (val avail = gapi.isGooglePlayServicesAvailable(activity)) {
                ConnectionResult.SUCCESS -> {
                    return StatusCode.OK
                }
                else -> {
                    return if (avail == ConnectionResult.SERVICE_UPDATING) {
                        StatusCode.NGP_GPS_UPDATING
                    } else {
                        StatusCode.NGP_GPS_INELIGIBLE_OTHER
                    }
                }
            }
        }
    }

    private fun onHandleReady(start: Long, handle: RecaptchaHandle) {
        // Kept so onDestroy can close it. If init never succeeds, nothing is stored and nothing is
        // closed.
        recaptchaHandle = handle
        Recaptcha.getClient(activity)
            .execute(handle, RecaptchaAction("login"))
            .addOnSuccessListener {
                onTokenSuccess(start, it)
            }
            .addOnFailureListener {
                onTokenFailure(start, it)
            }
    }

    private fun onInitFailure(e: Exception) {
        // The exception is not inspected. Every init failure reports the same code with a response
        // time of -1.
        val status = Request(StatusCode.NGP_GPS_INIT_ERROR)
        sendError(status, -1)
    }


    private fun onNgpLoginConfig(response: NgpLoginConfigurationResponse) {
        // The configuration arrives asynchronously, so the activity may have finished since
        // execute() checked it.
        if (activity.isFinishing || activity.isDestroyed) {
            val status = Request(StatusCode.NGP_ACTIVITY_FINISHED)
            sendError(status, -1)
            return
        }
        val recaptchaConfiguration = response.rootResponse?.data?.acquisitionLoginConfiguration?.recaptchaConfiguration
        val siteKey = recaptchaConfiguration?.siteKey
        // Taken before init, so the reported response time covers both init and execute.
        val start = System.currentTimeMillis()
        // Clamp the configured timeout to 1000..3000 ms
        val timeout = recaptchaConfiguration?.let {
            when {
                it.timeoutMs < 1000 -> 1000
                it.timeoutMs > 3000 -> 3000
                else -> it.timeoutMs
            }
        } ?: 3000
        if (siteKey == null) {
            val status = Request(StatusCode.NGP_NO_SITE_KEY)
            sendError(status, -1)
        } else {
            // The timer starts before init, so a single timeout bounds init and execute together.
            val runnable = TimeoutRunnable(timeout)
            timeoutRunnable = runnable
            ThreadUtils.mainHandler.postDelayed(runnable, timeout.toLong())
            Recaptcha.getClient(activity)
                .init(siteKey)
                .addOnSuccessListener {
                    onHandleReady(start, it)
                }
                .addOnFailureListener {
                    onInitFailure(it)
                }
        }
    }

    private fun onRequestTimeOut(timeout: Int) {
        val status = Request(StatusCode.NGP_GPS_TIME_OUT)
        sendError(status, timeout)
    }

    private fun onTokenFailure(start: Long, e: Exception) {
        // The time elapsed since the configuration arrived. For example, a start of 1000 and a
        // current time of 2500 give 1500.
        val responseTime = (System.currentTimeMillis() - start).toInt()

        val status = Request(StatusCode.NGP_GPS_EXECUTE_ERROR)
        sendError(status, responseTime)
    }

    /**
     * The error string is the numeric value of the status code. The error is logged on every call,
     * but only the first call still finds a callback to deliver to.
     */
    private fun sendError(status: Status, responseTime: Int) {
        timeoutRunnable?.let { ThreadUtils.mainHandler.removeCallbacks(it) }
        val result = RecaptchaManager.RecaptchaResponse(null, status.getStatusCode().getValue().toString(), responseTime, status)
        Logger.logEvent(ErrorOccurred(ErrorType.identity, com.netflix.cl.model.game.Error(status.getStatusCode().name,
                status.getStatusCode().getValue().toString(), null, null)))
        // also hands back the old value before the field is cleared, so the callback is taken
        // exactly once.
        val callback = pendingCallback.also {
            pendingCallback = null
        }
        // Results are always delivered on the main thread, whichever thread the Play services
        // listener ran on.
        ThreadUtils.mainHandler.post {
            callback?.onRecaptchaResponse(result)
        }
    }

    private fun onTokenSuccess(start: Long, data: RecaptchaResultData) {
        // Cancelling first keeps the timer from reporting a time-out after the token has arrived.
        timeoutRunnable?.let { ThreadUtils.mainHandler.removeCallbacks(it) }
        val responseTime = (System.currentTimeMillis() - start).toInt()
        val token = data.tokenResult
        val status = CommonStatus.OK
        val result = RecaptchaManager.RecaptchaResponse(token, null, responseTime, status)
        val callback = pendingCallback.also {
            pendingCallback = null
        }
        ThreadUtils.mainHandler.post {
            callback?.onRecaptchaResponse(result)
        }
    }

    /**
     * Entry point, meant to be called once per handler, since the callback is consumed by the
     * first response. Synchronous failures are reported at once with a response time of -1.
     */
    fun execute() {

        val canRecaptchaCheck = canDoRecaptcha(activity)
        if (canRecaptchaCheck.JSONException()) {
            sendError(Request(canRecaptchaCheck), -1)
            return
        }

        // Every link in this chain may be null. Any null means the platform is not ready, and that
        // is reported as NGP_PLATFORM_NOT_CREATED.
        val agent = NetflixPlatformProvider.INSTANCE.netflixPlatform?.serviceProvider?.getAgent(UserAgent::class.java)

        if (agent == null) {
            val error = StatusCode.NGP_PLATFORM_NOT_CREATED
            sendError(Request(error), -1)
            return
        }

        agent.getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
            override fun onLoginConfigFail(res: Status) {
                // The status from the agent is passed through unchanged rather than being mapped
                // to an NGP code.
                sendError(res, -1)
            }

            override fun onLoginConfigSuccess(response: NgpLoginConfigurationResponse) {
                onNgpLoginConfig(response)
            }
        })
    }

    // Release the recaptcha handle when the activity is destroyed
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Runs only if a handle was obtained. A request still waiting on init or configuration has
        // no handle to release.
        recaptchaHandle?.let { Recaptcha.getClient(activity).close(it) }
    }
}
