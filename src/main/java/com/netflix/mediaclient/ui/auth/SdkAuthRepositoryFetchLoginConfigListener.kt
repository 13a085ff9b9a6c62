/*
 * Turns agent readiness into a single callback for fetching the login config. If the agent cannot
 * be obtained, onFailed logs and reports NGP_PLATFORM_NOT_CREATED with a null response. Once the
 * agent is ready, onReady wraps the callback in FetchLoginConfigResultListener and passes it to
 * the agent's values method. The callback is therefore not invoked by onReady itself.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse

/**
 * Listener called when the [GameUserManager] is ready to fetch the login config.
 */
class SdkAuthRepositoryFetchLoginConfigListener internal constructor(
    private val callback: (Status, NgpLoginConfigurationResponse?) -> Unit
) : AgentReadyListener<GameUserManager> {
    override fun onFailed() {
        Logger.error(TAG, "fetchLoginConfig NetflixPlatformProvider registerAgentReadyListener failed")
        callback.invoke(CommonStatus.NGP_PLATFORM_NOT_CREATED, null)
    }

    override fun onReady(agent: GameUserManager) {
        agent.values(FetchLoginConfigResultListener(callback))
    }

    companion object {
        private const val TAG = "SdkAuthRepository"
    }
}
