/*
 * Turns a status code passed in the launching intent into a blocking error dialog whose button
 * closes the app, or finishes at once when the status is not an error. startSdkErrorActivity
 * launches the activity as a new task with the caller's extras. onCreate rebuilds a Status from
 * those extras, records its code in the shared lastErrorCode, and then picks the dialog by code:
 * no network, update required, unknown access action, or a generic failure. Every dialog appends
 * the numeric error code to its message.
 */
package com.netflix.mediaclient.ui.errors

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Request
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.error.isNoNetworkError
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R

class SdkErrorActivity: SdkBaseActivity() {

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName
        get() = NetflixActivityStateManager.NetflixActivityName.SdkErrorActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // A missing status_code_int_value extra falls back to the last recorded code, which is
        // INTERNAL_ERROR's value before any launch has stored one. A launch without extras
        // therefore repeats the previous error, and an int that StatusCode.valueOf cannot map
        // gives null.
        val code = StatusCode.valueOf(intent.getIntExtra("status_code_int_value", lastErrorCode))
        // An unmapped code falls back to CommonStatus.OK instead of building an error Request.
        val status: Status = if (code == null) {
            CommonStatus.OK
        } else {
            Request(code).apply {
                valueOf(intent.getBooleanExtra("status_code_should_show_message", false))
                values(intent.getStringExtra("status_code_should_display_message"))
            }
        }

        // This is stored in the companion, so it outlives this activity and becomes the default
        // code for the next launch.
        lastErrorCode = status.getStatusCode().getValue()

        if (status.isError()) {
            val networkError = status.getStatusCode()
            when {
                networkError.isNoNetworkError() -> {
                    displayServiceAgentDialog(
                        title = getString(R.string.error_no_network_title),
                        message = getString(R.string.error_no_network_message) + StringUtils.LINE_SEPARATOR + getString(R.string.error_code, status.getStatusCode().getValue().toString()),
                        actionButtonText = null,
                        onActionButtonClicked = {
                            killApp(reason = "No network connectivity")
                        }, disableActionButtonClick = false
                    )
                }
                // Only this case sets a button label, and its button sends the user to the Play
                // Store before the app is killed.
                networkError == StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED -> {
                    displayServiceAgentDialog(
                        title = getString(R.string.error_game_update_title),
                        message = getString(R.string.error_game_update_message) + StringUtils.LINE_SEPARATOR + getString(R.string.error_code, status.getStatusCode().getValue().toString()),
                        actionButtonText = getString(R.string.error_game_update_cta),
                        onActionButtonClicked = {
                            goPlayStoreAndKillApp()
                        }, disableActionButtonClick = false
                    )
                }
                networkError == StatusCode.NGP_ACCESS_DENIED_UNKNOWN_ACTION -> {
                    displayServiceAgentDialog(
                        title = getString(R.string.sdk_init_failed_title),
                        message = getString(R.string.sdk_init_failed_message) + StringUtils.LINE_SEPARATOR + getString(R.string.error_code, status.getStatusCode().getValue().toString()),
                        onActionButtonClicked = {
                            killApp(reason = "Initialization error")
                        }, disableActionButtonClick = false
                    )
                }
                else -> {
                    // Only the generic case uses the status's own display message, and only when
                    // the status asks for it; otherwise it shows the localized unknown-failure
                    // text.
                    val message = if (status.shouldDisplayMessage()) status.getDisplayMessage() else getString(R.string.error_login_failure_unknown_message)
                    displayServiceAgentDialog(
                        title = getString(R.string.error_login_failure_unknown_title),
                        message = message + StringUtils.LINE_SEPARATOR + getString(R.string.error_code, status.getStatusCode().getValue().toString()),
                        actionButtonText = null,
                        onActionButtonClicked = {
                            killApp(reason = "Something went wrong")
                        }, disableActionButtonClick = false
                    )
                }
            }
        } else {
            // A non-error status shows nothing, so the activity closes immediately.
            finish()
        }
    }

    companion object {
        const val TAG = "SdkErrorActivity"
        /**
         * This value is process-wide and held only in memory, so it returns to INTERNAL_ERROR's
         * value when the process starts again.
         */
        var lastErrorCode = StatusCode.INTERNAL_ERROR.getValue()
        fun startSdkErrorActivity(context: Context, extras: Bundle?) {
            val intent = Intent(context, SdkErrorActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context, such as an
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (extras != null)
                intent.putExtras(extras)
            context.startActivity(intent)
        }

    }
}
