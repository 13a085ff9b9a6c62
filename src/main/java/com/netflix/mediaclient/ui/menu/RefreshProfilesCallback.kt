package com.netflix.mediaclient.ui.menu

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.util.ThreadUtils

/** Hands the status of a profiles refresh to the callback on the main thread. */
class RefreshProfilesCallback(private val onResponse: (Status) -> Unit) : GameUserManager.NetworkError() {
    override fun onRefreshProfilesComplete(status: Status) {
        ThreadUtils.mainHandler.post { onResponse(status) }
    }
}
