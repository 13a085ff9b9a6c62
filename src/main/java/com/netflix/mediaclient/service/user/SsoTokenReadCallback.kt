package com.netflix.mediaclient.service.user

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignInFailed
import com.netflix.cl.model.game.AuthType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.log.Log
import com.netflix.mediaclient.service.user.request.SsoTokenLoginRequest
import com.netflix.nfgsdk.internal.graphql.data.sso.SsoLoginResult

/**
 * Success moves on to sign-in with the returned account data; failure ends the SSO flow.
 */
class SsoTokenReadCallback(private val flow: SsoLoginFlow) : SsoTokenLoginRequest.Callback {
    override fun onSuccess(request: SsoLoginResult) {
        Log.info("nf_userAgent_FlowNgpSso", "onSsoTokenReadFromSharedStorage got account data")
        flow.signIn(request, SsoLoginCallback(flow))
    }

    /**
     * Logs SignInFailed, completes the listener with the request's status, then reports
     * "onNgpSSOLoginFailed".
     */
    override fun onFailure(status: Status) {
        Log.errorf("nf_userAgent_FlowNgpSso", "%s can not sign in using SSO token! %s", flow.flowName, status)
        Logger.logEvent(SignInFailed(AuthType.sso))
        flow.loginListener.onSsoLoginComplete(status)
        flow.eventReporter.report("onNgpSSOLoginFailed")
    }
}
