/*
 * Serves the game menu's data (hosting app version, the ESN, profiles, profile selection, logout
 * and profile refresh) through the MenuRepository interface by waiting on platform agents. Each
 * asynchronous method registers a ready listener for ConfigurationAgent or GameUserManager with
 * the platform provider and answers through the caller's lambda. On failure, each listener logs an
 * error and reports empty or null data, plus CommonStatus.NGP_PLATFORM_NOT_CREATED wherever the
 * lambda takes a Status. The only shared state is the last profile read in getProfilesList, which
 * clear resets.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.log.Logger as Log
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider.INSTANCE as NetflixPlatformProvider
import com.netflix.mediaclient.service.configuration.ConfigurationAgent
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.AppVersionUtil

class MenuSettingsRepository : MenuRepository {
    /**
     * Set only in getProfilesList's onReady and reset by clear; it is the profile reported when
     * the agent yields no profile list.
     */
    private var currentProfile: UserProfile? = null

    override fun getGameAppVersion(context: Context): String =
        AppVersionUtil.getHostingAppVersionName(context)

    override fun getEsn(onResponse: (String) -> Unit) {
        // Both listener paths call onResponse, so a caller waiting on it is answered on failure as
        // well as on success.
        NetflixPlatformProvider.registerAgentReadyListener(ConfigurationAgent::class.java,
            object : AgentReadyListener<ConfigurationAgent> {
                override fun onFailed() {
                    Log.error(TAG, "getEsn NetflixPlatformProvider registerAgentReadyListener failed")
                    onResponse("")
                }

                override fun onReady(agent: ConfigurationAgent) {
                    onResponse(agent.esnProvider.esn)
                }
            })
    }

    override fun getNgpUserVersion(): String {
        // Returns a fixed string without querying any agent.
        return "ngp-8.7.1.3471ff67"
    }

    override fun getProfilesList(onResponse: (Status, List<UserProfile>, UserProfile?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    Log.error(TAG, "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed")
                    onResponse(CommonStatus.NGP_PLATFORM_NOT_CREATED, listOf(), null)
                }

                override fun onReady(agent: GameUserManager) {
                    // A null result from NoConnectionError leaves profileList null, which sends
                    // control to the run branch below.
                    val profileList = agent.NoConnectionError()?.toList()
                    // The current profile is remembered even when no profile list is available
                    currentProfile = agent.Request()
                    (profileList?.let { profiles ->
                        onResponse(CommonStatus.OK, profiles, agent.Request())
                    } ?: run {
                        // Example: if NoConnectionError returns null and Request returns profile
                        // P, the caller gets OK, an empty list and P.
                        onResponse(CommonStatus.OK, listOf(), currentProfile)
                    })
                }
            })
    }

    override fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status, UserProfile?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    Log.error(TAG, "selectProfile NetflixPlatformProvider registerAgentReadyListener failed")
                    onResponse(CommonStatus.NGP_PLATFORM_NOT_CREATED, null)
                }

                override fun onReady(agent: GameUserManager) {
                    // SelectProfileCallback receives both onResponse and the agent, so the
                    // selection result reaches the caller only through that callback, after this
                    // method has returned.
                    agent.values(profileGuid, pin, SelectProfileCallback(onResponse, agent))
                }
            })
    }

    override fun logout(onResponse: (Status, String?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    Log.error(TAG, "logout NetflixPlatformProvider registerAgentReadyListener failed")
                    onResponse(CommonStatus.NGP_PLATFORM_NOT_CREATED, null)
                }

                override fun onReady(agent: GameUserManager) {
                    // The logout result reaches the caller through LogoutCallback; this method
                    // returns before that happens.
                    agent.AuthFailureError(LogoutCallback(onResponse))
                }
            })
    }

    override fun clear() {
        // Listeners that are already registered are not cancelled, so a pending getProfilesList
        // onReady can set the profile again after this call.
        currentProfile = null
    }

    override fun refreshProfiles(onResponse: (Status) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    Log.error(TAG, "refreshProfiles NetflixPlatformProvider registerAgentReadyListener failed")
                    onResponse(CommonStatus.NGP_PLATFORM_NOT_CREATED)
                }

                override fun onReady(agent: GameUserManager) {
                    // Only a Status comes back through RefreshProfilesCallback; the profile list
                    // itself is read by getProfilesList, not here.
                    agent.valueOf(RefreshProfilesCallback(onResponse))
                }
            })
    }

    companion object {
        /**
         * Log tag used in every onFailed error message.
         */
        const val TAG = "MenuSettingsRepository"
    }
}
