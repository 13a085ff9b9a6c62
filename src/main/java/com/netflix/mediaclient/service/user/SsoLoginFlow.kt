/*
 * Tries a silent sign-in with an SSO token held in shared storage. startSsoLogin stores the
 * listener, reads the stored blob, and either reports NO_SSO_TOKEN or sends a
 * ConsumeSsoTokenRequest. The reply goes to SsoTokenReadCallback, which calls signIn and hands the
 * outcome to SsoLoginCallback. Both callbacks report back through loginListener.
 */
package com.netflix.mediaclient.service.user

import android.os.Handler
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.configuration.SharedStorageConfig
import com.netflix.mediaclient.service.msl.MslAgent
import com.netflix.mediaclient.service.user.request.ConsumeSsoTokenRequest
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

class SsoLoginFlow(handler: Handler, host: UserAgentImpl, mslAgent: MslAgent, private val ngpStoreApi: NgpStoreApi) : LoginFlow(handler, host, mslAgent) {
    /**
     * Assigned at the start of startSsoLogin, before the storage read. The callbacks read it, so
     * it must be set before any of them runs.
     */
    lateinit var loginListener: SsoLoginListener

    fun startSsoLogin(listener: SsoLoginListener) {
        flowName
        loginListener = listener

        SharedStorageConfig.readSso(flowName, ngpStoreApi, object: SharedStorageConfig.SsoCallback {
            override fun onSsoRead(blob: NgpStoreApi.NgpSsoStoreBlob?) {
                if (blob != null && blob.ssoToken != null) {
                    flowName
                    val ssoLoginRequest = ConsumeSsoTokenRequest(blob.ssoToken, context, userAgent.getCurrentAppLanguage(), SsoTokenReadCallback(this@SsoLoginFlow))
                    // The fixed id TEMP_PROFILE_ID is selected with the login action and also
                    // given to the ProfileSelectionListener attached as request data, both before
                    // the request is queued.
                    userAgent.userManager.selectProfile("TEMP_PROFILE_ID", ProfileSelectAction.login)
                    ssoLoginRequest.setRequestData(ProfileSelectionListener("TEMP_PROFILE_ID", null, userAgent.userManager))
                    mslAgent.addRequest(ssoLoginRequest)
                } else {
                    flowName
                    loginListener.onSsoLoginComplete(CommonStatus.NO_SSO_TOKEN)
                }
            }
        })
    }

    interface SsoLoginListener {
        fun onSsoLoginComplete(status: Status)
    }
}
