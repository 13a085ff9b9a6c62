package com.netflix.mediaclient.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.error.isNoNetworkError
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R

/**
 * Base of the SDK's screens: tells NetflixActivityStateManager and UiVisibilityManager when a screen
 * is created, started, stopped or closed on purpose, and shows the SDK's service dialogs.
 */
abstract class NetflixActivity : AppCompatActivity() {

    abstract val netflixActivityName: NetflixActivityStateManager.NetflixActivityName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetflixActivityStateManager.onNetflixActivityCreate(this)
    }

    override fun onStart() {
        super.onStart()
        NetflixActivityStateManager.onNetflixActivityStart(this)
        UiVisibilityManager.incrementActivityCounter()
    }

    override fun onStop() {
        super.onStop()
        NetflixActivityStateManager.onNetflixActivityStop(this)
        UiVisibilityManager.decrementActivityCounter()
    }

    override fun finish() {
        NetflixActivityStateManager.onNetflixActivityExplicitFinish(netflixActivityName)
        super.finish()
    }

    /**
     * A dialog the person has to answer: it is not cancelled by back or an outside touch. With
     * disableActionButtonClick the button turns itself off once pressed, so its action runs once.
     */
    fun displayServiceAgentDialog(
        title: String,
        message: String,
        actionButtonText: String? = null,
        onActionButtonClicked: () -> Unit,
        disableActionButtonClick: Boolean
    ) {
        if (isFinishing || isDestroyed) return
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(actionButtonText ?: getString(R.string.label_ok), null)
            .create()
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                if (disableActionButtonClick) button.isEnabled = false
                dialog.dismiss()
                onActionButtonClicked()
            }
        }
        dialog.show()
    }

    fun displayServiceAgentDialog(title: String, message: String, onActionButtonClicked: () -> Unit,
                                  disableActionButtonClick: Boolean) =
        displayServiceAgentDialog(title, message, null, onActionButtonClicked, disableActionButtonClick)

    /** Closes every screen of the game's task and ends its process. */
    fun killApp(reason: String) {
        Log.w(TAG, "killApp: $reason")
        finishAffinity()
        Process.killProcess(Process.myPid())
    }

    /** Opens the game's page in the store, then ends the game. */
    fun goPlayStoreAndKillApp() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
        killApp("App update required")
    }

    /**
     * Tells the person about a failed request: no network, or the status's own message, or the
     * generic failure, each with its code. The three login failures that the login form shows at
     * its fields get no dialog here.
     */
    open fun handleErrors(status: Status?) {
        if (status == null || !status.isError) return
        val code = status.statusCode
        if (code in INLINE_ERRORS) return
        val codeText = StringUtils.LINE_SEPARATOR + getString(R.string.error_code, code.value.toString())
        if (code.isNoNetworkError()) {
            displayServiceAgentDialog(getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message) + codeText, null, {}, true)
            return
        }
        val message = if (status.shouldDisplayMessage() && status.displayMessage != null) status.displayMessage
        else getString(R.string.error_login_failure_unknown_message)
        displayServiceAgentDialog(getString(R.string.error_login_failure_unknown_title), message + codeText, null, {}, true)
    }

    companion object {
        const val TAG = "NetflixActivity"
        private val INLINE_ERRORS = setOf(StatusCode.SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID,
            StatusCode.SIGNIN_FAILURE_INCORRECT_PASSWORD, StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER)
    }
}
