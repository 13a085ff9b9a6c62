package com.belbeza.notifications.customization;

/**
 * How the game asks a notification to look beyond its title and body: an expanded text with its
 * summary line.
 */
public class CustomizationParams {

    public String bigText;
    public String summaryText;
}
