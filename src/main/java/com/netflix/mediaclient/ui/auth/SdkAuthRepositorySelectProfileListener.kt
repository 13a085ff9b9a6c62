/*
 * Requests selection of one profile once the agent is ready, reporting a status and the resulting
 * profile to a callback. The profile id and the optional secondary id are captured at construction
 * and used only in onReady. There they are passed to the agent's values method together with a
 * SelectProfileCallback that holds both the callback and the agent. On failure the callback
 * receives NGP_PLATFORM_NOT_CREATED and no profile.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.SelectProfileCallback

/**
 * Listener called when the [GameUserManager] is ready to select a profile.
 */
class SdkAuthRepositorySelectProfileListener internal constructor(
    private val profileId: String,
    private val secondaryId: String?,
    private val callback: (Status?, UserProfile?) -> Unit
) : AgentReadyListener<GameUserManager> {
    override fun onFailed() {
        Logger.error(TAG, "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed")
        callback.invoke(CommonStatus.NGP_PLATFORM_NOT_CREATED, null)
    }

    override fun onReady(agent: GameUserManager) {
        agent.values(profileId, secondaryId, SelectProfileCallback(callback, agent))
    }

    companion object {
        private const val TAG = "SdkAuthRepository"
    }
}
