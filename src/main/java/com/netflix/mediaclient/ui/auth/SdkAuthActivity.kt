package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.PlatformContextHolder
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.util.AppUtils
import com.netflix.nfgsdk.R

/**
 * Hosts the welcome and login dialogs and follows the navigation
 * events of [SdkAuthViewModel].
 */
class SdkAuthActivity : SdkBaseActivity() {

    private lateinit var viewModel: SdkAuthViewModel

    override val netflixActivityName: NetflixActivityName get() = NetflixActivityName.SdkAuthActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate()")

        AppUtils.initialize()
        AppUtils.setupActivity(this)

        viewModel = ViewModelProvider(this, SdkAuthViewModelFactory()).get(SdkAuthViewModel::class.java)
        // Called on every onCreate, but it only emits WELCOME while no flow has started and the
        // user is logged out. An observer registered afterwards still receives the latest LiveData
        // event once the activity is started.
        viewModel.checkAuthStatus()
        viewModel.navigateTo.observe(this) {
            handleNavigateEvent(it)
        }

        // Touches outside the activity window do not finish it.
        setFinishOnTouchOutside(false)
    }

    private fun showLoginDialog() {
        // Login dialog is launched on one of the following cases:
        // 1 - User taps on the CTA from the Welcome Dialog
        // 2 - After a failed login attempt / failed flow (errors/response codes that makes sense for user to restart the flow)
        //
        // We are attempting to close already visible dialogs outside the scope of the VM:
        // 1 - Welcome Dialog - dismiss it
        // 2 - Login Dialog (on failed flow/error response codes from login events) - reset/redo flow

        supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG)
            ?.run { if (this is WelcomeDialogFragment) dismiss() }

        // Looked up by tag because LOGIN repeats after failed attempts and LiveData redelivers its
        // last event to a new observer. An existing dialog is reset instead of a second one being
        // added.
        val dialogFragment = supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG)
        if (dialogFragment == null) {
            val dialog = LoginDialogFragment()
            // Back presses and outside taps do not dismiss the dialog.
            dialog.isCancelable = false
            dialog.show(
                supportFragmentManager,
                LoginDialogFragment.TAG
            )
        } else {
            (dialogFragment as? LoginDialogFragment)?.reset()
        }
    }

    private fun showWelcomeDialog() {
        // A repeated WELCOME event is ignored while the welcome dialog is attached.
        val dialogFragment = supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG)
        if (dialogFragment == null) {
            val dialog = WelcomeDialogFragment()
            dialog.isCancelable = false
            dialog.show(
                supportFragmentManager,
                WelcomeDialogFragment.TAG
            )
        }
    }

    private fun handleNavigateEvent(it: SdkAuthViewModel.Event) {
        log("VM navigate event $it")
        when (it) {
            is SdkAuthViewModel.Event.NavigateTo -> {
                log("launchDialog ${it.destination}")
                when (it.destination) {
                    SdkAuthViewModel.AuthFlow.WELCOME -> {
                        // The requirements warning does not block the flow, because its callback
                        // still opens the welcome dialog.
                        if (!AppUtils.meetsDeviceRequirements()) {
                            super.displayServiceAgentDialog(
                                getString(R.string.ngp_device_requirements_not_met_title),
                                getString(R.string.npg_device_requirements_not_met_message),
                                getString(R.string.label_ok),
                                { showWelcomeDialog() },
                                true
                            )
                        } else {
                            showWelcomeDialog()
                        }
                    }
                    SdkAuthViewModel.AuthFlow.LOGIN -> {
                        showLoginDialog()
                    }
                    SdkAuthViewModel.AuthFlow.PROFILES_GATE -> {
                        log("showProfilesGate and finish activity")
                        // The activity finishes once the profiles gate starts, so it is not left
                        // below it in the back stack.
                        startActivity(Intent(this, ProfilesGateActivity::class.java))
                        finish()
                    }
                    SdkAuthViewModel.AuthFlow.HANDLE_CREATION -> {
                        // Nothing to show for this destination.
                    }
                }
            }
            is SdkAuthViewModel.Event.ShowError -> {
                log("showErrorDialog and launch flow: ${it.destination} error: ${it.status}")

                // Errors for any destination other than LOGIN, such as profile failures, end the
                // activity.
                when(it.destination) {
                    SdkAuthViewModel.AuthFlow.LOGIN -> {
                        // If the consumer application requires an update,
                        // notify it; otherwise show the login error.
                        if (it.status === CommonStatus.NGP_ACCESS_APP_UPDATE_REQUIRED) {
                            // The check above compares by identity (===), so only the
                            // CommonStatus.NGP_ACCESS_APP_UPDATE_REQUIRED instance itself takes this branch.
                            // Without a platform context or SdkUiApi, nothing is shown and the
                            // activity stays open.
                            val pCtx = PlatformContextHolder.getContext() ?: return
                            val sdkUiApi: SdkUiApi = pCtx.sdkUi ?: return
                            sdkUiApi.onAppUpdateRequired()
                        } else {
                            // In this case the user stays in the login dialog.
                            showLoginDialog()
                            handleErrors(it.status)
                        }
                    }
                    else -> finish()
                }
            }
            is SdkAuthViewModel.Event.Close -> {
                log("VM navigate close event")
                finish()
            }
            else -> {}
        }
    }

    override fun finish() {
        log("finishing activity...")
        super.finish()
    }

    override fun onDestroy() {
        log("onDestroy() activity")
        super.onDestroy()
    }

    override fun onPause() {
        log("onPause()")
        super.onPause()
    }

    override fun onResume() {
        log("onResume()")
        super.onResume()
    }

    companion object {
        const val TAG = "SdkAuthActivity"
        private fun log(s: String) = Log.d(TAG, s)

        fun startSdkAuthActivity(context: Context) {
            Intent(context, SdkAuthActivity::class.java).apply {
                // Android requires this flag when the context is not an Activity, for example the
                // application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                context.startActivity(it)
            }
        }
    }
}
