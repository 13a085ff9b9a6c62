/*
 * Final step of the SSO sign-in chain: it turns the outcome of the flow's signIn into an analytics
 * event and a single report to the flow's loginListener.
 */
package com.netflix.mediaclient.service.user

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignInFailed
import com.netflix.cl.model.event.discrete.game.SignInSucceeded
import com.netflix.cl.model.game.AuthType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger as Log
import com.netflix.mediaclient.util.PreferenceUtils

class SsoLoginCallback(private val flow: SsoLoginFlow) : LoginFlow.LoginCallback {
    override fun onLoginSuccess() {
        Log.info("nf_userAgent_FlowNgpSso", "%s createSSOTokenLoginCallback:: sign in success! Start profile gate!", flow.flowName)
        Logger.logEvent(SignInSucceeded(AuthType.sso))
        // Only success sets the stored logged-in flag, and it is written before the listener is
        // told OK. Failure leaves the flag untouched and forwards the failing status unchanged.
        PreferenceUtils.putBoolean(flow.userAgent.appContext, "nf_user_status_loggedin", true)
        flow.loginListener.onSsoLoginComplete(CommonStatus.OK)
    }

    override fun onLoginFailure(status: Status) {
        Log.warn("nf_userAgent_FlowNgpSso", "%s createSSOTokenLoginCallback:: sign in failed. User will need to sign in manually!", flow.flowName)
        Logger.logEvent(SignInFailed(AuthType.sso))
        flow.loginListener.onSsoLoginComplete(status)
    }
}
