package com.netflix.mediaclient.ui.menu

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.ThreadUtils

/**
 * Hands a profile switch's status and the profile now current, as the agent has it, to the
 * callback on the main thread.
 */
class SelectProfileCallback(
    private val onResponse: (Status, UserProfile?) -> Unit,
    private val agent: GameUserManager
) : GameUserManager.NetworkError() {
    override fun onProfileChangeComplete(status: Status, value: String?, err: String?) {
        ThreadUtils.mainHandler.post { onResponse(status, agent.Request()) }
    }
}
