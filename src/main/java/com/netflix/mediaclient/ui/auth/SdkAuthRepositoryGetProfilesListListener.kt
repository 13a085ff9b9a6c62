/*
 * Delivers the agent's profile list to a callback once the agent is available. Unlike the sibling
 * listeners, onReady answers directly: it reads NoConnectionError from the agent, copies the
 * result into a list and reports OK.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * Listener called when the [GameUserManager] is ready to fetch the profiles list.
 */
class SdkAuthRepositoryGetProfilesListListener internal constructor(
    private val callback: (Status?, List<UserProfile>) -> Unit
) : AgentReadyListener<GameUserManager> {
    override fun onFailed() {
        Logger.error(TAG, "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed")
        // Failure passes an empty list rather than null because the callback's list parameter is
        // non-nullable.
        callback.invoke(CommonStatus.NGP_PLATFORM_NOT_CREATED, emptyList())
    }

    override fun onReady(agent: GameUserManager) {
        // A null result becomes an empty list, so callers still receive OK with no profiles.
        val profiles = agent.NoConnectionError()?.toList() ?: emptyList()
        callback.invoke(CommonStatus.OK, profiles)
    }

    companion object {
        private const val TAG = "SdkAuthRepository"
    }
}
