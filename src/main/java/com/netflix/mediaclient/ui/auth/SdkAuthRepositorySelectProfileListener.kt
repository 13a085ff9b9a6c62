package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.ErrorLog
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * Listener called when the [GameUserManager] is ready to select a profile.
 */
class SdkAuthRepositorySelectProfileListener internal constructor(
    private val profileId: String,
    private val secondaryId: String?,
    private val callback: (Status?, UserProfile?) -> Unit
) : AgentReadyListener<GameUserManager> {
    /**
     * Failure passes platformNotCreated with a null profile.
     */
    override fun onFailed() {
        ErrorLog.logError(TAG, "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed")
        callback.invoke(CommonStatus.NGP_PLATFORM_NOT_CREATED, null)
    }

    override fun onReady(agent: GameUserManager) {
        // secondaryId may be null and is passed on unchanged. The agent also goes to the result
        // listener, which delivers the outcome through the callback.
        agent.selectProfile(profileId, secondaryId, SelectProfileResultListener(callback, agent))
    }

    companion object {
        private const val TAG = "SdkAuthRepository"
    }
}
