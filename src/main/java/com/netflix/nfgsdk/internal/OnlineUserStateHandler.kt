/*
 * Decides the SDK's next step from the user agent's current state: sign-on starts when no one is
 * signed in. Both signed-in states first log out for denied access or a required shared logout,
 * then either report the SDK ready or show the profile gate. Any other state throws
 * IllegalStateException.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgent.UserState
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.nfgsdk.internal.session.Session

class OnlineUserStateHandler constructor(
    context: Context,
    gameAppContext: GameAppContext,
    netflixPlatform: NetflixPlatform,
    userAgent: UserAgent,
    gameSession: Session
) : UserStateHandler(context, gameAppContext, netflixPlatform, userAgent, gameSession) {

    override fun handleUserState(sdkReadySender: SdkReadySender) {
        when (userAgent.getUserState()) {
            UserState.NotSignedIn -> {
                netflixPlatform.getServiceProvider().getAgent(UserAgent::class.java).startSsoFlow()
            }
            UserState.SignedIn -> {
                // Denied access skips the shared-logout check, so its callback never runs in that
                // case.
                if(gameSession.isNgpAccessDenied()) {
                    userAgent.requestNgpAccessLogout(
                        UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested
                    )
                } else
                userAgent.performSharedLogoutCheck { isLogoutRequired: Boolean ->
                    if (isLogoutRequired) {
                        userAgent.requestSharedLogout()
                    } else {
                        gameSession.getLogTag()
                        // Readiness is reported only after performSharedLogoutCheck answers that
                        // no logout is needed, with "onlineSignedIn" as the reason.
                        sdkReadySender.sendSdkReadyEvent("onlineSignedIn")
                    }
                }
            }
            UserState.SignedInForceSelectProfile ->
                if(gameSession.isNgpAccessDenied()) {
                    userAgent.requestNgpAccessLogout(
                        UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested
                    )
                } else
                userAgent.performSharedLogoutCheck { isLogoutRequired: Boolean ->
                    if (isLogoutRequired) {
                        userAgent.requestSharedLogout()
                    } else {
                        // A user who must pick a profile gets the profile gate with the
                        // incomplete-profile reason instead of a ready event.
                        gameAppContext.getSdkUi().showProfileGate(
                            ProfileGateReason.currentProfileIncomplete)
                    }
                }
            else -> throw IllegalStateException("Not supported user state: ${userAgent.getUserState()}")
        }
    }

    companion object {

    }

}
