/*
 * Base for handlers that act on the user's sign-in state, holding the collaborators subclasses
 * need. A subclass reports readiness through the SdkReadySender it is given instead of returning a
 * result.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.session.Session

abstract class UserStateHandler(
    context: Context,
    protected val gameAppContext: GameAppContext,
    protected val netflixPlatform: NetflixPlatform,
    protected val userAgent: UserAgent,
    protected val gameSession: Session
) {

  interface SdkReadySender {
    fun sendSdkReadyEvent(logReason: String)
  }

  abstract fun handleUserState(sdkReadySender: SdkReadySender)

}
