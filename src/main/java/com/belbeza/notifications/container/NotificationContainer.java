package com.belbeza.notifications.container;

/**
 * What the game receives of a notification; userInfo is the game's own data.
 */
public class NotificationContainer {

    public String userInfo;
}
