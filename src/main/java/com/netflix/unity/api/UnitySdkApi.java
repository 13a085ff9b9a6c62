/*
 * Declares the calls a Unity game makes into the SDK: registering for its events, sign-in and menu
 * screens on a given Activity, events and push or deep-link input, cloud-save slots, player
 * identities and the crash reporter's configuration. Slot and identity calls return void, so their
 * answers come through the callback passed in.
 */
package com.netflix.unity.api;

import android.app.Activity;

import com.netflix.android.api.player.PlayerIdentity;
import com.netflix.unity.api.cloudsave.CloudSaveCallback;
import com.netflix.unity.api.cloudsave.GetSlotIdsCallback;
import com.netflix.unity.api.player.GetPlayerIdentitiesCallback;

/**
 * The SDK as the Unity game calls it.
 */
public interface UnitySdkApi {
    void registerNetflixCallback(NetflixPluginCallback callback);

    void setLocale(String language, String country, String variant);

    void checkUserAuth(Activity activity);

    void showNetflixAccessButton(Activity activity);

    void hideNetflixAccessButton(Activity activity);

    void showNetflixMenu(Activity activity, int menuOption);

    void hideNetflixMenu(Activity activity);

    void sendCLEvent(String eventType, String value);

    void onMessagingEvent(int eventType, String eventDataSer);

    void onPushToken(String token);

    void onDeeplinkReceived(String deeplink, boolean isColdStart);

    void getSlotIds(GetSlotIdsCallback callback);

    void readSlot(String slotId, CloudSaveCallback callback);

    /**
     * The slot's data goes in as a base64 string, the same form CloudSaveCallback hands back.
     */
    void saveSlot(String slotId, String base64Slot, CloudSaveCallback callback);

    void deleteSlot(String slotId, CloudSaveCallback callback);

    void resolveConflict(String slotId, int resolution, CloudSaveCallback callback);

    PlayerIdentity getCurrentPlayer();

    void getPlayerIdentities(String[] playerIds, GetPlayerIdentitiesCallback callback);

    NetflixCrashConfig getCrashReporterConfig();
}
