package com.belbeza.notifications.amazon;

import com.belbeza.notifications.INotificationTokenManager;

/**
 * Used when no push provider is present: there is no device token, and registering never completes.
 */
public class NullNotificationTokenManager implements INotificationTokenManager {

    @Override
    public String getDeviceToken() {
        return null;
    }

    @Override
    public void register(IRegisteredCallback callback) {
    }

    @Override
    public void unregister() {
    }
}
