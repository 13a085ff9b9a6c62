/*
 * Implements the game-facing messaging callbacks. Deep links become a DeepLinkInput logging
 * context, and messaging events go to a PushEventTracker that uses the same platform. Push tokens
 * become push-consent requests on the MslAgent. onPushToken sends a register request when
 * notifications are enabled and a revoke request otherwise. It does so only once the platform is
 * ready and a user is logged in. RegisterCallback and RevokeCallback only write the outcome to the
 * debug log.
 */
package com.netflix.nfgsdk.internal.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.netflix.android.api.msg.NetflixMessaging
import com.netflix.android.api.msg.NetflixMessaging.MessagingEventType
import com.netflix.cl.model.context.DeepLinkInput
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.PlatformReadyCallback
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.msg.RevokePushConsentRequest
import com.netflix.mediaclient.service.msg.RegisterPushConsentRequest
import com.netflix.mediaclient.service.msl.MslAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.NetflixSdkImpl

/**
 * Push token handler implementing [NetflixMessaging].
 *
 * The token can only be registered when the platform is initialized and the user is logged in.
 * If the platform is not initialized yet, the token is kept as [pendingToken]
 * and submitted once initialization completes.
 */
internal class PushHandler(private val netflixSdk: NetflixSdkImpl) : NetflixMessaging {

  private val TAG = "nf_push"

  private val platform: NetflixPlatform = netflixSdk.platform
  private val gameAppContext: GameAppContext = netflixSdk.appContext
  private val appContext: Context = gameAppContext.applicationContext

  /**
   * Holds only the latest token, so a second early onPushToken call overwrites the first.
   */
  private var pendingToken: String? = null

  private val eventTracker: PushEventTracker = PushEventTracker(platform)

  /**
   * Added again on every early onPushToken call. Firings after the token has been resent find
   * pendingToken null and do nothing.
   */
  private val initListener = object : PlatformReadyCallback {
    override fun onReady(userAgent: UserAgent) {
      Logger.debug(TAG, "onInitialized")
      pendingToken?.let { token ->
        Logger.debug(TAG, "onInitialized registering pendingToken")
        this@PushHandler.onPushToken(token)
        // Cleared only after the resubmit call returns.
        pendingToken = null
      }
    }

    override fun onFailed(status: Status) { /* Ignore */ }
  }

  override fun onDeeplinkReceived(deepLinkURL: String, processedByGame: Boolean) {
    // As SdkStateHelper.processIntent does for the link that started the game.
    com.netflix.cl.Logger.addContext(DeepLinkInput(deepLinkURL, 1.0))
  }

  override fun onMessagingEvent(eventType: MessagingEventType, jsonData: String) {
    eventTracker.track(eventType, jsonData)
  }

  override fun onPushToken(pushDeviceToken: String) {
    Logger.debug("nf_push_token", pushDeviceToken)

    if (platform.isReady()) {
      val userAgent: UserAgent? = platform.serviceProvider.getAgent(UserAgent::class.java)
      // On a ready platform, a missing UserAgent, a logged-out user or a missing MslAgent drops
      // the token. Nothing is kept for a later retry.
      if (userAgent != null && userAgent.isUserLoggedIn()) {
        val msl: MslAgent? = platform.serviceProvider.getAgent(MslAgent::class.java)
        if (msl != null) {
          // A null from the safe call counts as disabled, since only true selects the register
          // request.
          val notificationsEnabled = NotificationManagerCompat.from(appContext)?.areNotificationsEnabled()
          if (notificationsEnabled == true) {
            msl.addRequest(RegisterPushConsentRequest(pushDeviceToken, appContext, RegisterCallback()))
          } else {
            // Notifications are disabled, so push consent is revoked instead.
            msl.addRequest(RevokePushConsentRequest(pushDeviceToken, appContext, RevokeCallback()))
          }
        }
      }
    } else {
      // Not initialized yet: keep the token until initialization completes.
      pendingToken = pushDeviceToken
      // When the platform becomes ready, initListener passes the stored token back into this
      // method.
      platform.addInitCallback(initListener)
    }
  }

  /**
   * Success and failure are only logged. A failed request is not retried, and the token is not
   * kept.
   */
  private inner class RegisterCallback :
    RegisterPushConsentRequest.ResponseCallback {
    override fun onSuccess() {
      Logger.debug(TAG, "onRegisterPushDeviceTokenSuccessful")
    }

    override fun onError(status: Status) {
      Logger.debug(TAG, "onRegisterPushDeviceTokenFailure %s", status)
    }
  }

  /**
   * Same as RegisterCallback, for the revoke request sent when notifications are disabled.
   */
  private inner class RevokeCallback : RevokePushConsentRequest.ResponseCallback {
    override fun onSuccess() {
      Logger.debug(TAG, "onRevokePushConsentSuccessful")
    }

    override fun onError(status: Status) {
      Logger.debug(TAG, "onRevokePushConsentFailure %s", status)
    }
  }
}
