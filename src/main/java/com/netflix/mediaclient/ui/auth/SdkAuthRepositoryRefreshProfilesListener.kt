/*
 * Relays a profile refresh through a status-only callback. On failure, onFailed logs and reports
 * NGP_PLATFORM_NOT_CREATED directly. On readiness, onReady wraps the callback in
 * RefreshProfilesCallback and passes it to the agent's valueOf method, so the status arrives
 * through that wrapper.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.ui.menu.RefreshProfilesCallback

/**
 * Listener called when the [GameUserManager] is ready.
 */
class SdkAuthRepositoryRefreshProfilesListener internal constructor(
    private val callback: (Status) -> Unit
) : AgentReadyListener<GameUserManager> {
    override fun onFailed() {
        Logger.error(TAG, "refreshProfiles NetflixPlatformProvider registerAgentReadyListener failed")
        callback.invoke(CommonStatus.NGP_PLATFORM_NOT_CREATED)
    }

    override fun onReady(agent: GameUserManager) {
        agent.valueOf(RefreshProfilesCallback(callback))
    }

    companion object {
        private const val TAG = "SdkAuthRepository"
    }
}
