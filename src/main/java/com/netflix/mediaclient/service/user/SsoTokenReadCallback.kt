/*
 * Handles the reply to ConsumeSsoTokenRequest. Account data moves the flow on to signIn with a
 * fresh SsoLoginCallback, which then reports the final result, while an error ends the SSO attempt
 * here.
 */
package com.netflix.mediaclient.service.user

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignInFailed
import com.netflix.cl.model.game.AuthType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.log.Logger as Log
import com.netflix.mediaclient.service.user.request.ConsumeSsoTokenRequest
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData

class SsoTokenReadCallback(private val flow: SsoLoginFlow) : ConsumeSsoTokenRequest.ResponseCallback {
    override fun onSuccess(request: AccountData) {
        Log.info("nf_userAgent_FlowNgpSso", "onSsoTokenReadFromSharedStorage got account data")
        flow.signIn(request, SsoLoginCallback(flow))
    }

    /**
     * Logs SignInFailed and reports the status to the listener before writing the failure note to
     * the user agent's logger.
     */
    override fun onError(status: Status) {
        Log.error("nf_userAgent_FlowNgpSso", "%s can not sign in using SSO token! %s", flow.flowName, status)
        Logger.logEvent(SignInFailed(AuthType.sso))
        flow.loginListener.onSsoLoginComplete(status)
        flow.userAgent.logger.log("onNgpSSOLoginFailed")
    }
}
