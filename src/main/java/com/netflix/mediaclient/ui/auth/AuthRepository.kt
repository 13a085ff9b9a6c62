package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * What the sign-in screens ask of the user layer. Every answer arrives on the main thread.
 */
interface AuthRepository {
    fun isLoggedIn(): Boolean

    fun fetchLoginConfig(callback: (Status, NgpLoginConfigurationResponse?) -> Unit)

    fun getProfilesList(callback: (Status?, List<UserProfile>) -> Unit)

    fun login(loginParams: LoginParams, callback: (Status?) -> Unit)

    fun refreshProfiles(callback: (Status) -> Unit)

    fun selectProfile(profileId: String, pin: String?, callback: (Status?, UserProfile?) -> Unit)
}
