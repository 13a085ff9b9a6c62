/*
 * Holds a profile id and an extra string until the GameUserManager agent is ready, then asks the
 * agent to select that profile. Results reach the caller as a status plus an optional profile.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.SelectProfileCallback

/**
 * Listens for NetflixPlatformProvider agent readiness and then asks
 * GameUserManager to select the given profile.
 */
class SelectProfileAgentListener(
    private val profileId: String,
    private val extra: String,
    private val callback: (Status, UserProfile?) -> Unit
) : AgentReadyListener<GameUserManager> {
    override fun onFailed() {
        Logger.error(
            "ProfilesGateRepository",
            "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed"
        )
        // The profile is null because no selection could be attempted without the agent.
        callback(CommonStatus.NGP_PLATFORM_NOT_CREATED, null)
    }

    override fun onReady(agent: GameUserManager) {
        // SelectProfileCallback receives both the caller's callback and the agent instance, while
        // profileId and extra are forwarded unchanged to values.
        agent.values(profileId, extra, SelectProfileCallback(callback, agent))
    }
}
