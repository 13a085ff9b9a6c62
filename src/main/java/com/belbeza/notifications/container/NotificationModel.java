package com.belbeza.notifications.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.belbeza.notifications.customization.CustomizationParams;
import com.belbeza.notifications.customization.CustomizationParamsGsonTypeHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Objects;

/**
 * One local or remote notification. Its JSON uses the keys of NotificationWrapper's version-1 records
 * ("title", "subtitle", "id"), so a stored record reads back into the same fields.
 */
public class NotificationModel extends NotificationContainer {

    /**
     * The channel of notifications that name none: the one setDefaultChannelGroup creates.
     */
    public static final String DEFAULT_CHANNEL_ID = "default-channel";
    private static final String CUSTOMIZATION_PARAMS = "customizationParams";
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler())
            .create();

    private int id;
    public boolean push;
    public String channelId;
    @SerializedName("title")
    public String alertTitle;
    @SerializedName("subtitle")
    public String alertBody;
    public String alertAction;
    public long fireDate;
    /**
     * The package, or the web address, that a tap on the notification opens.
     */
    public String bundle;
    public int badgeCount = -1;
    public int color;
    public String largeImage;
    public String largeIcon;
    public boolean openApp;
    public CustomizationParams customizationParams;

    public NotificationModel(String userInfo, boolean push, String channelId, String title, String body, long fireDate,
                             String bundle, ExtraParams extras, CustomizationParams customization) {
        this.userInfo = userInfo;
        this.push = push;
        this.channelId = channelId != null ? channelId : DEFAULT_CHANNEL_ID;
        this.alertTitle = title;
        this.alertBody = body;
        this.fireDate = fireDate;
        this.bundle = bundle;
        this.customizationParams = customization;
        if (extras != null) {
            alertAction = extras.alertAction;
            badgeCount = parseInt(extras.badgeCount, -1);
            color = parseInt(extras.color, 0);
            largeImage = extras.largeImage;
            largeIcon = extras.largeIcon;
        }
        // The same notification gets the same id whenever it is rebuilt from its fields.
        id = Objects.hash(userInfo, this.channelId, title, body, fireDate, bundle);
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getId() {
        return id;
    }

    public boolean isCustomized() {
        return customizationParams != null;
    }

    /**
     * Applies the customization; true when it styled the notification completely.
     */
    public boolean customize(Context context, NotificationCompat.Builder builder) {
        if (customizationParams.bigText == null) {
            return false;
        }
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(customizationParams.bigText)
                .setSummaryText(customizationParams.summaryText));
        return true;
    }

    /**
     * A plain notification can be built from the title or the body.
     */
    public boolean definesSimpleCustomization() {
        return alertTitle != null || alertBody != null;
    }

    public void populateWithCustomizationParams(Intent intent) {
        if (customizationParams != null) {
            intent.putExtra(CUSTOMIZATION_PARAMS, new Gson().toJson(customizationParams));
        }
    }

    public void populateWithCustomizationParams(Map<String, Object> map) {
        if (customizationParams != null) {
            map.put(CUSTOMIZATION_PARAMS, new Gson().toJson(customizationParams));
        }
    }

    public void populateWithCustomizationParams(Bundle bundle) {
        if (customizationParams != null) {
            bundle.putString(CUSTOMIZATION_PARAMS, new Gson().toJson(customizationParams));
        }
    }

    public String toJson() {
        return gson.toJson(this);
    }
}
