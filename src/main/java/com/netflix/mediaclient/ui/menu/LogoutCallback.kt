package com.netflix.mediaclient.ui.menu

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.util.ThreadUtils

/** Hands the status of a sign-out, and its error text, to the callback on the main thread. */
class LogoutCallback(private val onResponse: (Status, String?) -> Unit) : GameUserManager.NetworkError() {
    override fun onLogoutComplete(status: Status, err: String?) {
        ThreadUtils.mainHandler.post { onResponse(status, err) }
    }
}
