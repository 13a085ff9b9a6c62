package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/** Selects a PIN-locked profile with the PIN entered. The answer arrives on the main thread. */
interface IProfilePinRepository {
    fun selectProfile(profileGuid: String, pin: String, callback: (Status, UserProfile?) -> Unit)
}

class ProfilePinRepository : IProfilePinRepository {
    override fun selectProfile(profileGuid: String, pin: String, callback: (Status, UserProfile?) -> Unit) =
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager::class.java,
            ProfilePinRepositorySelectProfileListener(profileGuid, pin, callback))
}
