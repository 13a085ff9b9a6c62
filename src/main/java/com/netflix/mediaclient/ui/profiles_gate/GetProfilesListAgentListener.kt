/*
 * Turns agent readiness into one callback carrying a status and a profile list. Both paths end in
 * a single callback call: onFailed reports NGP_PLATFORM_NOT_CREATED, and onReady reports OK with
 * whatever profiles the GameUserManager agent returns.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * Listens for NetflixPlatformProvider agent readiness and then reads the
 * current profile list from GameUserManager.
 */
class GetProfilesListAgentListener(
    private val callback: (Status, List<UserProfile>) -> Unit
) : AgentReadyListener<GameUserManager> {
    override fun onFailed() {
        Logger.error(
            "ProfilesGateRepository",
            "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed"
        )
        // The failure path still passes an empty list rather than null, so callers can iterate the
        // result without a null check.
        callback(CommonStatus.NGP_PLATFORM_NOT_CREATED, emptyList())
    }

    override fun onReady(agent: GameUserManager) {
        // A null result from NoConnectionError becomes an empty list, so the callback receives OK
        // with zero profiles rather than an error.
        val profiles = agent.NoConnectionError()?.toList() ?: emptyList()
        callback(CommonStatus.OK, profiles)
    }
}
