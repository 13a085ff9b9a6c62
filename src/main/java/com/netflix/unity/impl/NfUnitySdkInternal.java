/*
 * Bridges a caller-facing SDK interface onto SDK components that are created on the Android main
 * thread. The constructor posts init to the main looper and blocks on a latch until the component
 * provider exists, so later calls can assume sdkComponentProvider is set. Locale, UI, analytics
 * and messaging calls are marshalled onto the main thread: they run inline when already there and
 * are posted otherwise. Cloud-save and player-identity calls go straight to the components and
 * turn their results into integer status codes and base64 strings for the caller's callbacks. The
 * instance is also the SdkContext handed to the event receiver, which reaches the shared Gson
 * through it.
 */
package com.netflix.unity.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netflix.android.api.cloudsave.CloudSaveResolution;
import com.netflix.android.api.cloudsave.CloudSaveStatus;
import com.netflix.android.api.cloudsave.ConflictResolution;
import com.netflix.android.api.cloudsave.ExtendedSlotInfo;
import com.netflix.android.api.common.NetflixSdkComponents;
import com.netflix.android.api.msg.NetflixMessaging;
import com.netflix.android.api.netflixsdk.Locale;
import com.netflix.android.api.netflixsdk.NetflixSdkProvider;
import com.netflix.android.api.player.NetflixPlayerIdentity;
import com.netflix.android.api.player.PlayerIdentity;
import com.netflix.android.api.player.RequestStatus;
import com.netflix.mediaclient.log.Logger;
import com.netflix.unity.api.NetflixCrashConfig;
import com.netflix.unity.api.NetflixPluginCallback;
import com.netflix.unity.api.UnitySdkApi;
import com.netflix.unity.api.cloudsave.CloudSaveCallback;
import com.netflix.unity.api.cloudsave.GetSlotIdsCallback;
import com.netflix.unity.api.player.GetPlayerIdentitiesCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NfUnitySdkInternal implements UnitySdkApi, SdkContext {
  private static final String TAG = "nf_unitysdkInternal";
  private final Context applicationContext;
  private final Object lock = new Object();
  /**
   * Static, so every instance shares it; each registration replaces the previous callback.
   */
  public static NetflixPluginCallback gGlobalCallback;
  /**
   * Counted down once, at the end of init, which is what releases the constructor's wait.
   */
  CountDownLatch latch = new CountDownLatch(1);

  /**
   * Bound to the main looper, so everything posted here runs on the main thread in the order it
   * was posted.
   */
  private final Handler mainHandler;
  /**
   * Assigned only in init on the main thread; the constructor's wait on the latch is what makes it
   * set for callers on other threads.
   */
  private NetflixSdkComponents sdkComponentProvider;
  private final Gson gson;

  /**
   * The calling thread must not be the main thread, because init only runs once the main looper
   * reaches it while this thread is blocked in latch.await.
   */
  public NfUnitySdkInternal(Context applicationContext) throws InterruptedException {
    this.applicationContext = applicationContext;
    this.gson = new GsonBuilder().create();
    this.mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.post(this::init);

    latch.await(); // wait for init to finish.
  }

  /**
   * Returns this as the SdkContext passed to EventSenderImpl in init, which gives the receiver
   * access to getGson.
   */
  private SdkContext getSdkContext() {
    return this;
  }

  /**
   * Uses the same dispatch as the other UI and messaging entry points below. It runs directly on
   * the main thread, or otherwise posts and returns at once, so a caller off the main thread sees
   * no result or exception from the SDK call.
   */
  @Override
  public void setLocale(String language, String country, String variant) {
    Logger.info(TAG, "setLocale");
    if (isOnMainThread()) {
      doSetLocale(language, country, variant);
    } else {
      mainHandler.post(() -> doSetLocale(language, country, variant));
    }
  }

  @Override
  public void checkUserAuth(Activity activity) {
    Logger.info(TAG, "checkUserAuth");
    if (isOnMainThread()) {
      doCheckAuth(activity);
    } else {
      mainHandler.post(() -> doCheckAuth(activity));
    }
  }

  @Override
  public void showNetflixAccessButton(Activity activity) {
    Logger.info(TAG, "showNetflixAccessButton");
    if (isOnMainThread()) {
      doShowNetflixAccessButton(activity);
    } else {
      mainHandler.post(() -> doShowNetflixAccessButton(activity));
    }
  }

  @Override
  public void hideNetflixAccessButton(Activity activity) {
    Logger.info(TAG, "hideNetflixAccessButton");
    if (isOnMainThread()) {
      doHideNetflixAccessButton(activity);
    } else {
      mainHandler.post(() -> doHideNetflixAccessButton(activity));
    }
  }

  @Override
  public void showNetflixMenu(Activity activity, int menuOption) {
    Logger.info(TAG, "showNetflixMenu");
    if (isOnMainThread()) {
      doShowNetflixMenu(activity, menuOption);
    } else {
      mainHandler.post(() -> doShowNetflixMenu(activity, menuOption));
    }
  }

  @Override
  public void hideNetflixMenu(Activity activity) {
    Logger.info(TAG, "hideNetflixMenu");
    if (isOnMainThread()) {
      doHideNetflixMenu(activity);
    } else {
      mainHandler.post(() -> doHideNetflixMenu(activity));
    }
  }

  @Override
  public void sendCLEvent(String eventType, String value) {
    Logger.info(TAG, "sendInGameEvent");
    if (isOnMainThread()) {
      doSendCLEvent(eventType, value);
    } else {
      mainHandler.post(() -> doSendCLEvent(eventType, value));
    }
  }

  /**
   * An unsupported eventType is rejected in doOnMessagingEvent. When the call was posted, that
   * exception is raised on the main thread rather than in the caller.
   */
  @Override
  public void onMessagingEvent(int eventType, String eventDataSer) {
    if (isOnMainThread()) {
      doOnMessagingEvent(eventType, eventDataSer);
    } else {
      mainHandler.post(() -> doOnMessagingEvent(eventType, eventDataSer));
    }
  }

  @Override
  public void onPushToken(String token) {
    if (isOnMainThread()) {
      doOnPushToken(token);
    } else {
      mainHandler.post(() -> doOnPushToken(token));
    }
  }

  @Override
  public void onDeeplinkReceived(String deeplink, boolean isColdStart) {
    if (isOnMainThread()) {
      doOnDeeplinkReceived(deeplink, isColdStart);
    } else {
      mainHandler.post(() -> doOnDeeplinkReceived(deeplink, isColdStart));
    }
  }

  /**
   * Copies the three strings into the SDK Locale without checking them, so nulls pass straight
   * through.
   */
  private void doSetLocale(String language, String country, String variant) {
    final var locale = new Locale();
    locale.language = language;
    locale.country = country;
    locale.variant = variant;
    sdkComponentProvider.getNetflixSdk().setLocale(locale);
  }

  private void doCheckAuth(Activity activity) {
    sdkComponentProvider.getNetflixSdk().checkUserAuth(activity);
  }

  private void doShowNetflixAccessButton(Activity activity) {
    sdkComponentProvider.getNetflixSdk().showNetflixAccessButton(activity);
  }

  private void doHideNetflixAccessButton(Activity activity) {
    sdkComponentProvider.getNetflixSdk().hideNetflixAccessButton(activity);
  }

  private void doShowNetflixMenu(Activity activity, int menuOption) {
    sdkComponentProvider.getNetflixSdk().showNetflixMenu(activity, menuOption);
  }

  private void doHideNetflixMenu(Activity activity) {
    sdkComponentProvider.getNetflixSdk().hideNetflixMenu(activity);
  }

  private void doSendCLEvent(String eventType, String value) {
    sdkComponentProvider.getNetflixSdk().sendCLEvent(eventType, value);
  }

  /**
   * Maps the caller's integer code onto the messaging enum; for example, 3 becomes
   * PushNotificationDismissed and 5 becomes LocalNotificationScheduled. Any other value, negatives
   * included, throws before anything reaches the messaging component.
   */
  private void doOnMessagingEvent(int eventType, String eventDataSer) {
    final NetflixMessaging.MessagingEventType messagingEventType;
    switch (eventType) {
      case 0:
        messagingEventType = NetflixMessaging.MessagingEventType.PushNotificationReceived;
        break;
      case 1:
        messagingEventType = NetflixMessaging.MessagingEventType.PushNotificationPresented;
        break;
      case 2:
        messagingEventType = NetflixMessaging.MessagingEventType.PushNotificationAcknowledged;
        break;
      case 3:
        messagingEventType = NetflixMessaging.MessagingEventType.PushNotificationDismissed;
        break;
      case 4:
        messagingEventType = NetflixMessaging.MessagingEventType.PushNotificationIgnored;
        break;
      case 5:
        messagingEventType = NetflixMessaging.MessagingEventType.LocalNotificationScheduled;
        break;
      default:
        throw new IllegalArgumentException("unsupported eventType=" + eventType);
    }
    Logger.debug(TAG, "doOnMessagingEvent eventType: %s, messagingEventType %s", eventType, messagingEventType);
    sdkComponentProvider.getNetflixMessaging().onMessagingEvent(messagingEventType, eventDataSer);
  }

  private void doOnPushToken(String token) {
    sdkComponentProvider.getNetflixMessaging().onPushToken(token);
  }

  private void doOnDeeplinkReceived(String deeplink, boolean isColdStart) {
    sdkComponentProvider.getNetflixMessaging().onDeeplinkReceived(deeplink, isColdStart);
  }

  /**
   * Runs on the caller's thread with no posting, and because the field is static, the last
   * callback registered through any instance is the one in use.
   */
  @Override
  public void registerNetflixCallback(NetflixPluginCallback callback) {
    Logger.info(TAG, "registerNetflixCallback ");
    NfUnitySdkInternal.gGlobalCallback = callback;
  }

  /**
   * Unlike the UI calls, the cloud-save and player methods call the components directly on
   * whatever thread the caller is on.
   */
  @Override
  public void getSlotIds(GetSlotIdsCallback callback) {
    // The status enum is flattened to its integer value, and the slot ids are passed on unchanged.
    sdkComponentProvider.getCloudSave().getSlotIds(result -> callback.onResult(result.status.getValue(), result.slotIds));
  }

  @Override
  public void readSlot(final String slotId, final CloudSaveCallback callback) {
    sdkComponentProvider.getCloudSave().readSlot(slotId, result -> {
      // Starts from the slot's own base64 data when the returned info is an ExtendedSlotInfo, and
      // from null otherwise.
      String local = result.slotInfo instanceof ExtendedSlotInfo ? ((ExtendedSlotInfo) result.slotInfo).getBase64String() : null;
      final String remote;

      // On a conflict, both sides come from the conflict resolution and replace the slot data read
      // above; a conflict with no resolution yields null for both.
      if(result.status == CloudSaveStatus.SLOT_CONFLICT) {
        local = getConflictResolutionLocalData(result.conflictResolution);
        remote = getConflictResolutionRemoteData(result.conflictResolution);
      } else {
        remote = null;
      }

      logAndSendResult(callback, result.status, local, remote);
    });
  }

  @Override
  public void saveSlot(String slotId, String base64Slot, CloudSaveCallback callback) {
    // Wraps the caller's base64 string in an ExtendedSlotInfo, the same type the conflict helpers
    // below cast back to.
    ExtendedSlotInfo slotInfo = new ExtendedSlotInfo(base64Slot);
    sdkComponentProvider.getCloudSave().saveSlot(slotId, slotInfo, result -> {
      final String local, remote;
      // Only a conflict carries data back; every other status, success included, reports null
      // local and remote.
      if(result.status == CloudSaveStatus.SLOT_CONFLICT) {
        local = getConflictResolutionLocalData(result.conflictResolution);
        remote = getConflictResolutionRemoteData(result.conflictResolution);
      } else {
        local = null;
        remote = null;
      }

      logAndSendResult(callback, result.status, local, remote);
    });
  }

  /**
   * Reports results the same way as saveSlot, with data only on a conflict.
   */
  @Override
  public void deleteSlot(String slotId, CloudSaveCallback callback) {
    sdkComponentProvider.getCloudSave().deleteSlot(slotId, result -> {
      final String local, remote;
      if(result.status == CloudSaveStatus.SLOT_CONFLICT) {
        local = getConflictResolutionLocalData(result.conflictResolution);
        remote = getConflictResolutionRemoteData(result.conflictResolution);
      } else {
        local = null;
        remote = null;
      }

      logAndSendResult(callback, result.status, local, remote);
    });
  }

  /**
   * Logs the status and both payloads, then gives the caller the status's integer value and the
   * two strings, either of which may be null.
   */
  private void logAndSendResult(CloudSaveCallback callback, CloudSaveStatus status, String local, String remote) {
    Logger.debug(TAG, "status: %s", status.name());
    Logger.debug(TAG, "local : %s", local);
    Logger.debug(TAG, "remote: %s", remote);
    callback.onResult(status.getValue(), local, remote);
  }

  @Override
  public void resolveConflict(String slotId, int resolution, CloudSaveCallback callback) {
    // The integer resolution goes through CloudSaveResolution.fromValue first, and the outcome is
    // always reported without slot data.
    sdkComponentProvider.getCloudSave().resolveConflict(slotId, CloudSaveResolution.fromValue(resolution), (result) -> logAndSendResult(callback, result.status, null, null));
  }

  /**
   * A null resolution gives null; otherwise the local side is cast to ExtendedSlotInfo to read its
   * base64 string. The remote helper below follows the same rule.
   */
  private String getConflictResolutionLocalData(ConflictResolution conflictResolution) {
    return conflictResolution != null
        ? ((ExtendedSlotInfo) conflictResolution.local).getBase64String()
        : null;
  }

  private String getConflictResolutionRemoteData(ConflictResolution conflictResolution) {
    return conflictResolution != null
        ? ((ExtendedSlotInfo) conflictResolution.remote).getBase64String()
        : null;
  }

  @Override
  public PlayerIdentity getCurrentPlayer() {
    return sdkComponentProvider.getNetflixPlayerIdentity().getCurrentPlayer();
  }

  @Override
  public void getPlayerIdentities(String[] playerIds,
                                  GetPlayerIdentitiesCallback callback) {
    Logger.debug(TAG, "getPlayerIdentities: [" + String.join(",", playerIds) + "]");
    final var internalCallback =
        (NetflixPlayerIdentity.GetPlayerIdentitiesCallback) result -> {
          // A failure is either a non-OK status or an OK status with no identity map. The second
          // case is reported as ERROR_UNKNOWN, so the caller never gets OK together with a null
          // list.
          if (result.status != RequestStatus.OK || result.identities == null) {
            // Something went wrong, report it to the caller
            RequestStatus callbackStatus =
                result.status == RequestStatus.OK ? RequestStatus.ERROR_UNKNOWN : result.status;
            Logger.error(TAG, "getPlayerIdentities() error " + callbackStatus.name());
            callback.onGetPlayerIdentities(new GetPlayerIdentitiesCallback.Result(callbackStatus.getValue(),
                                                      result.description, null));
            return;
          }

          // Each map entry becomes one PlayerIdentityResult of key and value, in the map's
          // iteration order; an empty map gives an empty list with OK status.
          final List<GetPlayerIdentitiesCallback.PlayerIdentityResult> identities = new ArrayList<>();
          for (var entry : result.identities.entrySet()) {
            identities.add(
                new GetPlayerIdentitiesCallback.PlayerIdentityResult(entry.getKey(), entry.getValue()));
          }

          callback.onGetPlayerIdentities(
              new GetPlayerIdentitiesCallback.Result(result.status.getValue(), result.description, identities));
        };
    // The array is wrapped as a list and handed over together with the adapter callback built
    // above.
    sdkComponentProvider.getNetflixPlayerIdentity().getPlayerIdentities(Arrays.asList(playerIds), internalCallback);
  }

  @Override
  public NetflixCrashConfig getCrashReporterConfig() {
    return new NetflixCrashConfig(sdkComponentProvider.getNetflixSdk().getCrashReporterConfig());
  }

  public String getNfgSdkVersion() {
    return sdkComponentProvider.getNetflixSdk().getSdkVersion();
  }

  /**
   * Runs once on the main thread, from the constructor's post. An exception while creating the
   * provider is rethrown unchecked before countDown, so the latch then stays closed.
   */
  private void init() {
    Logger.info(TAG, "init loading sdkComponentProvider");
    try {
      this.sdkComponentProvider = NetflixSdkProvider.createNetflixSdkComponentProvider(applicationContext);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    Logger.info(TAG, "init got sdkComponentProvider " + sdkComponentProvider);
    // The event receiver is registered before the latch opens, so it is in place by the time the
    // constructor returns.
    sdkComponentProvider.registerEventReceiver(new EventSenderImpl(getSdkContext()));
    latch.countDown();
  }

  /**
   * Returns the single Gson built in the constructor, shared with the event receiver through
   * SdkContext.
   */
  @Override
  public Gson getGson() {
    return gson;
  }

  /**
   * True only when the current thread's looper is the main looper; a thread with no looper gets
   * null and counts as off the main thread.
   */
  private static boolean isOnMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

}
