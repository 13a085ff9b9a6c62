/*
 * Connects Unity plugin calls to NotificationService. Plain strings and JSON come in; ids and JSON
 * strings go back out. Both constructors set Gson, the plugin context and the callback id, then
 * create the service with this object as its INotificationCompatibility. This lets the service ask
 * gameWillProcessNotification, and claimed notifications return to Unity through the context
 * callback tagged with the callback id. The second constructor also passes Firebase option values
 * built from its six string arguments.
 */
package com.belbeza.notifications;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginCallback;
import com.belbeza.notifications.container.ExtraParams;
import com.belbeza.notifications.container.NotificationChannelContainer;
import com.belbeza.notifications.container.NotificationContainer;
import com.belbeza.notifications.customization.CustomizationParams;
import com.belbeza.notifications.customization.CustomizationParamsGsonTypeHandler;
import com.belbeza.notifications.firebase.FirebaseOptionsValues;

import java.util.HashMap;
import java.util.Map;

public class UnityNotificationManager implements INotificationCompatibility
{
    private final NotificationService _notificationService;
    private final Long _callbackId;
    private final IPluginContext _context;

    /**
     * Registers a custom adapter for CustomizationParams. It parses every incoming JSON argument
     * and serializes the channel list.
     */
    private final Gson gson;

    public UnityNotificationManager(IPluginContext gsContext, long callbackId) {
        gson = new GsonBuilder()
                .registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler())
                .create();
        _context = gsContext;
        _callbackId = callbackId;
        // Fields are assigned before `this` is handed to the service, so callbacks the service
        // makes from its constructor already see a usable context and callback id.
        _notificationService = new NotificationService(_context, this);
    }

    public UnityNotificationManager(IPluginContext gsContext, long callbackId, String type,
                                    String projectId, String gcmSenderId, String applicationId,
                                    String apiKey, String bundleId) {
        gson = new GsonBuilder()
                .registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler())
                .create();
        _context = gsContext;
        _callbackId = callbackId;
        FirebaseOptionsValues values = new FirebaseOptionsValues(type, projectId, gcmSenderId, applicationId, apiKey, bundleId);
        _notificationService = new NotificationService(_context, this, values);
    }

    public void cancelAllNotifications() {
        _notificationService.cancelAllLocalNotifications();
    }

    public void cancelPendingNotification(int id) {
        _notificationService.cancelLocalNotification(id);
    }

    public void clearBadgeCount() {
        _notificationService.clearBadgeCount();
    }

    public void clearShowingNotifications() {
        _notificationService.clearShowingNotifications();
    }

    public void deleteChannelGroup(String channelGroupId) {
        _notificationService.deleteChannel(channelGroupId);
    }

    @Override
    public boolean gameWillProcessNotification(NotificationContainer container) {
        // Returning false here makes PushMessagesHandler display the notification itself, so a
        // game with no live activity still gets system notifications.
        if (this._context == null || this._context.getActivity() == null) {
            return false;
        }
        // A container without userInfo is still claimed (returns true) but no event is sent. Such
        // a push is neither displayed nor forwarded.
        if (container.userInfo != null) {
            this.sendEvent(container);
        }
        return true;
    }

    public String getDeviceToken() {
        return _notificationService.getRegistrationToken();
    }

    /**
     * Returns null when the service holds no notification; otherwise returns the container
     * serialized by its own toJson.
     */
    public String getNotification() {
        NotificationWrapper notification = _notificationService.getNotification();
        if (notification == null) {
            return null;
        }
        return notification.container.toJson();
    }

    public String getNotificationChannels() {
        // Wraps the list under one key so Unity receives an object, e.g. {"channels":[...]}.
        Map<String, Object> channels = new HashMap<>();
        channels.put("channels", _notificationService.getNotificationChannels());
        return gson.toJson(channels);
    }

    public boolean notificationsAllowed() {
        return _notificationService.notificationsAllowed();
    }

    public void registerForRemoteNotifications() {
        _notificationService.registerForRemoteNotifications();
    }

    /**
     * Send event to Unity
     * @param container notification
     */
    public void sendEvent(NotificationContainer container) {
        _context.callback(new PluginCallback(_callbackId, container, null));
    }

    public void setChannelGroup(String channelJson) {
        NotificationChannelContainer container = gson.fromJson(channelJson, NotificationChannelContainer.class);
        _notificationService.createNotificationChannel(container);
    }

    public void setDefaultChannelGroup(String channelJson) {
        NotificationChannelContainer container = gson.fromJson(channelJson, NotificationChannelContainer.class);
        // Any channelId given in the JSON is replaced, so this always creates or updates the
        // "default-channel" channel.
        container.channelId = "default-channel";
        _notificationService.createNotificationChannel(container);
    }

    /**
     * The fire time is the current time plus delay in milliseconds; a delay of 5000 at time t
     * schedules for t+5000. A null or absent extra-params JSON yields a fresh ExtraParams, and a
     * non-null badgeCount argument overrides the one from JSON. The returned container id is what
     * cancelPendingNotification expects.
     */
    public int setNotification(long delay, String alertTitle, String alertBody, String actionUrl, String userInfo, String badgeCount, String extraParamsJson, String customizationJson) {
        ExtraParams extraParams = gson.fromJson(extraParamsJson, ExtraParams.class);
        if (extraParams == null) extraParams = new ExtraParams();
        if (badgeCount != null) extraParams.badgeCount = badgeCount;
        CustomizationParams customizationParams = gson.fromJson(customizationJson, CustomizationParams.class);
        // No channel is given, so the notification goes to the default channel.
        NotificationWrapper notification = new NotificationWrapper(
                alertTitle,
                alertBody,
                null,
                System.currentTimeMillis() + delay,
                userInfo,
                actionUrl,
                extraParams,
                customizationParams);

        _notificationService.setLocalNotification(notification);

        return notification.container.getId();
    }

    /**
     * Built the same way as setNotification; the interval is passed to the service unchanged, and
     * the returned id cancels the series.
     */
    public int setRepeatingNotification(long delay, String alertTitle, String alertBody, String actionUrl, long interval, String userInfo, String badgeCount, String extraParamsJson, String customizationJson) {
        ExtraParams extraParams = gson.fromJson(extraParamsJson, ExtraParams.class);
        if (extraParams == null) extraParams = new ExtraParams();
        if (badgeCount != null) extraParams.badgeCount = badgeCount;
        CustomizationParams customizationParams = gson.fromJson(customizationJson, CustomizationParams.class);
        // No channel is given, so the notification goes to the default channel.
        NotificationWrapper notification = new NotificationWrapper(
                alertTitle,
                alertBody,
                null,
                System.currentTimeMillis() + delay,
                userInfo,
                actionUrl,
                extraParams,
                customizationParams);

        _notificationService.setRepeatingLocalNotification(notification, interval);
        return notification.container.getId();
    }

    public void unregisterForRemoteNotifications() {
        _notificationService.unregisterForRemoteNotifications();
    }

}
