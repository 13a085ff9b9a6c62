package com.belbeza.notifications.container;

/**
 * Optional notification fields, as the game sends them in JSON (all strings).
 */
public class ExtraParams {

    public String alertAction;
    public String badgeCount;
    public String color;
    public String largeImage;
    public String largeIcon;
}
