/*
 * Bridges agent readiness to a profile refresh that is reported through a status-only callback. If
 * the agent is unavailable, the callback fires at once with NGP_PLATFORM_NOT_CREATED.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.ui.menu.RefreshProfilesCallback

/**
 * Listens for NetflixPlatformProvider agent readiness and then asks
 * GameUserManager to refresh the profiles.
 */
class RefreshProfilesAgentListener(
    private val callback: (Status) -> Unit
) : AgentReadyListener<GameUserManager> {
    override fun onFailed() {
        Logger.error(
            "ProfilesGateRepository",
            "refreshProfiles NetflixPlatformProvider registerAgentReadyListener failed"
        )
        callback(CommonStatus.NGP_PLATFORM_NOT_CREATED)
    }

    override fun onReady(agent: GameUserManager) {
        // No status is sent from here; in this listener the callback is reached on this path only
        // through the RefreshProfilesCallback wrapper handed to valueOf.
        agent.valueOf(RefreshProfilesCallback(callback))
    }
}
