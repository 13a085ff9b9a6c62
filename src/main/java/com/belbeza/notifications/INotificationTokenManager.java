package com.belbeza.notifications;

/**
 * The push provider's side of remote notifications: the device token and (un)registration.
 */
public interface INotificationTokenManager {

    String getDeviceToken();

    void register(IRegisteredCallback callback);

    void unregister();

    interface IRegisteredCallback {
        void onRegistered();
    }
}
