package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/** What the profiles gate asks of the user layer. Every answer arrives on the main thread. */
interface ProfilesGateRepository {
    fun getProfilesList(callback: (Status, List<UserProfile>) -> Unit)

    fun refreshProfiles(callback: (Status) -> Unit)

    fun selectProfile(profileGuid: String, pin: String, callback: (Status, UserProfile?) -> Unit)
}

/** The gate's requests, each sent to the user agent once the platform has it ready. */
class ProfilesGateRepositoryImpl : ProfilesGateRepository {
    override fun getProfilesList(callback: (Status, List<UserProfile>) -> Unit) =
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager::class.java, GetProfilesListAgentListener(callback))

    override fun refreshProfiles(callback: (Status) -> Unit) =
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager::class.java, RefreshProfilesAgentListener(callback))

    override fun selectProfile(profileGuid: String, pin: String, callback: (Status, UserProfile?) -> Unit) =
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager::class.java, SelectProfileAgentListener(profileGuid, pin, callback))
}
