/*
 * Turns messaging events and their JSON payload into logging events and sends them to Logger.
 * Events are held in a queue while the platform is not ready. track builds the event and logs it
 * at once when platform.isReady() is true. Otherwise it adds the event to pendingEvents, registers
 * a ready callback and starts the platform. That callback's flush drains the queue under the same
 * lock that track uses to add.
 */
package com.netflix.nfgsdk.internal.push

import com.netflix.android.api.msg.NetflixMessaging.MessagingEventType
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.event.discrete.DiscreteEventTracked
import com.netflix.cl.model.event.discrete.LocalNotificationScheduled
import com.netflix.cl.model.event.discrete.PushNotificationAcknowledged
import com.netflix.cl.model.event.discrete.PushNotificationDismissed
import com.netflix.cl.model.event.discrete.PushNotificationPresented
import com.netflix.cl.model.event.discrete.PushNotificationReceived
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.PlatformReadyCallback
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.TimeUtil
import com.netflix.nfgsdk.internal.graphql.data.notification.LocalNotificationPayload

internal class PushEventTracker(
  private val platform: NetflixPlatform,
) {

  /**
   * Every read and write holds this list's own lock, shared by track and flush.
   */
  private val pendingEvents = ArrayList<DiscreteEventTracked>()

  fun track(eventType: MessagingEventType, jsonData: String) {
    val now = TimeUtil.now()

    val trackingInfo = PushTrackingInfo(jsonData)

    val event: DiscreteEventTracked = when (eventType) {
      MessagingEventType.PushNotificationReceived -> PushNotificationReceived(0L, now, trackingInfo)
      MessagingEventType.PushNotificationPresented -> PushNotificationPresented(now, trackingInfo)
      MessagingEventType.PushNotificationAcknowledged -> PushNotificationAcknowledged(now, trackingInfo)
      MessagingEventType.PushNotificationDismissed -> PushNotificationDismissed(now, trackingInfo)
      // Ignored notifications are logged as PushNotificationDismissed, so the two types share one
      // event class.
      MessagingEventType.PushNotificationIgnored -> PushNotificationDismissed(now, trackingInfo)
      MessagingEventType.LocalNotificationScheduled -> {
        // The same jsonData is parsed a second time here, for the notification id and type.
        val localNotificationInfo = LocalNotificationPayload(jsonData)
        LocalNotificationScheduled(localNotificationInfo.notificationId, localNotificationInfo.notificationType, now, trackingInfo)
      }
    }

    if (platform.isReady()) {
      Logger.logEvent(event)
    } else {
      // Queue the event and log it once the platform has initialized.
      synchronized(pendingEvents) {
        pendingEvents.add(event)
      }
      // Each queued event adds its own callback, and each one calls flush. Later calls find the
      // queue already empty, so no event is logged twice. onFailed does nothing, so on failure the
      // events stay queued.
      platform.addInitCallback(object : PlatformReadyCallback {
        override fun onReady(userAgent: UserAgent?) {
          flush()
        }

        override fun onFailed(status: Status?) {}
      })
      platform.start()
    }
  }

  private fun flush() {
    val pending: List<DiscreteEvent>
    synchronized(pendingEvents) {
      // The list is copied and cleared under the lock, and the copy is logged outside it, so track
      // can keep queuing while logging runs.
      pending = ArrayList(pendingEvents)
      pendingEvents.clear()
    }
    for (event in pending) {
      Logger.logEvent(event)
    }
  }
}
