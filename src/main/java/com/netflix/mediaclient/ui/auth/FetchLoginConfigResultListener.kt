package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.util.ThreadUtils

/** Hands the login configuration, or the failure, to the callback on the main thread. */
class FetchLoginConfigResultListener(
    private val callback: (Status, NgpLoginConfigurationResponse?) -> Unit
) : GameUserManager.NetworkError() {
    override fun onLoginConfigResponse(status: Status, response: NgpLoginConfigurationResponse?) {
        ThreadUtils.mainHandler.post { callback(status, response) }
    }
}
