/*
 * Each sign-in request is sent to GameUserManager by registering a listener with
 * NetflixPlatformProvider for when that agent is ready, and the caller's callback is answered from
 * that listener. A fresh listener is made for every call, and no state is kept between calls. Only
 * isLoggedIn reads anything directly, and it asks the UserAgent rather than GameUserManager.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.ThreadUtils

/**
 * The sign-in screens' requests, each sent to the user agent once the platform has it ready.
 */
class SdkAuthRepository : AuthRepository {
    /**
     * This is a getter, so each use reads NetflixPlatformProvider.INSTANCE again instead of
     * holding on to one value.
     */
    private val platform get() = NetflixPlatformProvider.INSTANCE

    /**
     * Any null link in the chain (no platform, no service provider, no UserAgent) makes the whole
     * chain null, and null == true is false, so a missing agent counts as logged out.
     */
    override fun isLoggedIn(): Boolean =
        platform.netflixPlatform?.serviceProvider?.getAgent(UserAgent::class.java)?.isUserLoggedIn() == true

    override fun fetchLoginConfig(callback: (Status, NgpLoginConfigurationResponse?) -> Unit) =
        platform.registerAgentReadyListener(GameUserManager::class.java, SdkAuthRepositoryFetchLoginConfigListener(callback))

    override fun getProfilesList(callback: (Status?, List<UserProfile>) -> Unit) =
        platform.registerAgentReadyListener(GameUserManager::class.java, SdkAuthRepositoryGetProfilesListListener(callback))

    /**
     * The login listener is built here rather than in its own class: onFailed answers with
     * NGP_PLATFORM_NOT_CREATED, and onReady passes loginParams to the agent's valueOf.
     */
    override fun login(loginParams: LoginParams, callback: (Status?) -> Unit) =
        platform.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onFailed() = callback(CommonStatus.NGP_PLATFORM_NOT_CREATED)

            override fun onReady(agent: GameUserManager) = agent.valueOf(loginParams, object : GameUserManager.NetworkError() {
                // Only the status reaches the callback; value and err are dropped, and the post
                // moves the call onto the main thread.
                override fun onLoginComplete(status: Status, value: String?, err: String?) {
                    ThreadUtils.mainHandler.post { callback(status) }
                }
            })
        })

    override fun refreshProfiles(callback: (Status) -> Unit) =
        platform.registerAgentReadyListener(GameUserManager::class.java, SdkAuthRepositoryRefreshProfilesListener(callback))

    override fun selectProfile(profileId: String, pin: String?, callback: (Status?, UserProfile?) -> Unit) =
        platform.registerAgentReadyListener(GameUserManager::class.java, SdkAuthRepositorySelectProfileListener(profileId, pin, callback))
}
