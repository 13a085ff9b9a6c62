/*
 * Holds a single notification as a NotificationModel and converts it between forms: Intent extras,
 * a map from the game, stored JSON, a map returned to the game, and a Bundle for alarm Intents.
 * The writers, getMap and toBundle, always stamp version 1 and use the title and subtitle keys.
 * The readers use those keys only when the version is 1 and otherwise fall back to alertTitle and
 * alertBody, so data with no version still reads its text. Each instance owns a Gson configured
 * with the CustomizationParams adapter, which both the JSON constructor and stringify use.
 */
package com.belbeza.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.notifications.container.ExtraParams;
import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.notifications.customization.CustomizationParams;
import com.belbeza.notifications.customization.CustomizationParamsGsonTypeHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationWrapper {
    /**
     * The adapter lets CustomizationParams be read from and written to JSON; all other types use
     * Gson's default mapping.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler())
            .create();

    // Constants.

    private final static String BADGE_COUNT = "badgeCount";
    private final static String ALERT_ACTION = "alertAction";
    private final static String ALERT_TITLE = "title";
    private final static String ALERT_BODY = "subtitle";
    private final static String COLOR = "color";
    private final static String ID = "id";
    private final static String BUNDLE = "bundle";
    private final static String FIRE_DATE = "fireDate";
    private final static String USER_INFO = "userInfo";
    private final static String IMAGE = "imgurl";
    private final static String LARGE_ICON_IMAGE = "largeIconUrl";
    private final static String VERSION = "version";
    private final static String NOTIFICATION = "notification";
    private static final int CONTAINER_VERSION = 1;
    public static final String CHANNEL_ID = "channel";
    private static final String CUSTOMIZATION_PARAMS = "customizationParams";

    // Keys used by data written without a container version.
    private static final String LEGACY_ALERT_TITLE = "alertTitle";
    private static final String LEGACY_ALERT_BODY = "alertBody";

    /**
     * Every constructor assigns it; it is null only when the JSON constructor's parse yields null.
     */
    public final NotificationModel container;

    // Constructor.

    public NotificationWrapper(Intent intent) {
        // A missing version reads as 0 and selects the legacy keys. Intents filled by toBundle
        // carry version 1, so they use title and subtitle.
        int containerVersion = intent.getIntExtra(VERSION, 0);
        boolean usePluralized = containerVersion == 1;

        ExtraParams extras = new ExtraParams();
        extras.alertAction = intent.getStringExtra(ALERT_ACTION);

        if (intent.hasExtra(BADGE_COUNT)) {
            extras.badgeCount = intent.getStringExtra(BADGE_COUNT);
        }

        if (intent.hasExtra(COLOR)) {
            extras.color = intent.getStringExtra(COLOR);
        }

        // Empty strings count as absent, so the fields keep their defaults.
        String largeImage = intent.getStringExtra(IMAGE);
        if (largeImage != null && largeImage.length() > 0) {
            extras.largeImage = largeImage;
        }

        String largeIcon = intent.getStringExtra(LARGE_ICON_IMAGE);
        if (largeIcon != null && largeIcon.length() > 0) {
            extras.largeIcon = largeIcon;
        }
        // A missing customizationParams extra hands null to Gson, which returns null.
        CustomizationParams customizationParams = gson.fromJson(intent.getStringExtra(CUSTOMIZATION_PARAMS), CustomizationParams.class);

        container = new NotificationModel(intent.getStringExtra(USER_INFO),
                false,
                intent.getStringExtra(CHANNEL_ID),
                intent.getStringExtra(usePluralized ? ALERT_TITLE : LEGACY_ALERT_TITLE),
                intent.getStringExtra(usePluralized ? ALERT_BODY : LEGACY_ALERT_BODY),
                intent.getLongExtra(FIRE_DATE, new Date().getTime()),
                intent.getStringExtra(BUNDLE),
                extras,
                customizationParams
        );
        // openApp is true whenever the extra is present, whatever its value.
        container.openApp = intent.hasExtra("openApp");
    }

    public NotificationWrapper(String json) {
        container = gson.fromJson(json, NotificationModel.class);
        if (container == null) {
            Logger.error("Parsing %s gave a null result!", json);
        }
    }

    public NotificationWrapper(String title, String message, String channel, long date, String userInfo, String bundle, ExtraParams extras, CustomizationParams
            customization) {
        container = new NotificationModel(userInfo, false, channel, title, message, date, bundle, extras, customization);
    }

    public NotificationWrapper(Map<String, Object> map, boolean push) {
        // A push map is always read with version-1 keys. A non-push map must hold its version as
        // an Integer, and fireDate must be a Date or absent; an absent fireDate becomes now
        // through getTime.
        int containerVersion = push ? 1 : (map.get(VERSION) != null ? (Integer) map.get(VERSION) : 0);
        boolean usePluralized = containerVersion == 1;

        ExtraParams extras = new ExtraParams();
        extras.alertAction = (String) map.get(ALERT_ACTION);
        if (map.containsKey(BADGE_COUNT)) {
            extras.badgeCount = (String) map.get(BADGE_COUNT);
        }

        if (map.containsKey(COLOR)) {
            extras.color = (String) map.get(COLOR);
        }

        // Unlike the Intent constructor, this one keeps empty strings as they are.
        extras.largeIcon = (String) map.get(LARGE_ICON_IMAGE);
        extras.largeImage = (String) map.get(IMAGE);
        CustomizationParams customization = gson.fromJson((String) map.get(CUSTOMIZATION_PARAMS), CustomizationParams.class);

        container = new NotificationModel(parseUserInfo(map.get(USER_INFO)),
                push,
                (String) map.get(CHANNEL_ID),
                (String) map.get(usePluralized ? ALERT_TITLE : LEGACY_ALERT_TITLE),
                (String) map.get(usePluralized ? ALERT_BODY : LEGACY_ALERT_BODY),
                getTime((Date) map.get(FIRE_DATE)),
                (String) map.get(BUNDLE),
                extras,
                customization);
    }

    // Public.

    public static boolean canBuildFromIntent(Intent intent) {
        return intent.getBooleanExtra(NOTIFICATION, false);
    }

    // Private.

    private long getTime(Date date) {
        return date == null ? new Date().getTime() : date.getTime();
    }

    private String parseUserInfo(Object userInfo) {
        // A string userInfo passes through unchanged; any other object, such as a nested map from
        // the game, is serialized to a JSON string.
        if (userInfo instanceof String) {
            return (String) userInfo;
        } else {
            return gson.toJson(userInfo);
        }
    }

    /**
     * fireDate, version and badgeCount are always present; userInfo, the alert texts and the
     * action appear only when non-null, the id only when nonzero, and the model then adds its
     * customization entries.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> hash = new HashMap<>();
        hash.put(FIRE_DATE, container.fireDate);
        hash.put(VERSION, CONTAINER_VERSION);
        hash.put(BADGE_COUNT, container.badgeCount);

        if (container.userInfo != null) {
            hash.put(USER_INFO, container.userInfo);
        }
        if (container.alertBody != null) {
            hash.put(ALERT_BODY, container.alertBody);
        }
        if (container.alertAction != null) {
            hash.put(ALERT_ACTION, container.alertAction);
        }
        if (container.alertTitle != null) {
            hash.put(ALERT_TITLE, container.alertTitle);
        }
        if (container.getId() != 0) {
            hash.put(ID, container.getId());
        }
        container.populateWithCustomizationParams(hash);

        return hash;
    }

    /**
     * The JSON saved to SharedPreferences is the JSON of getMap, not of the model's own fields.
     */
    public String stringify() {
        return gson.toJson(getMap());
    }

    /**
     * Fills alarm Intents. The notification flag is set so that canBuildFromIntent accepts the
     * launch Intent later, and badgeCount is written as a decimal string (3 becomes "3"), the type
     * the Intent constructor reads back.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(ALERT_TITLE, container.alertTitle);
        bundle.putString(ALERT_BODY, container.alertBody);
        bundle.putString(USER_INFO, container.userInfo);
        bundle.putString(CHANNEL_ID, container.channelId);
        bundle.putInt(ID, container.getId());
        bundle.putString(BUNDLE, container.bundle);
        bundle.putBoolean(NOTIFICATION, true);
        bundle.putLong(FIRE_DATE, container.fireDate);
        bundle.putInt(VERSION, CONTAINER_VERSION);
        bundle.putString(BADGE_COUNT, String.valueOf(container.badgeCount));

        if (container.largeImage != null && container.largeImage.length() > 0) {
            bundle.putString(IMAGE, container.largeImage);
        }

        if (container.largeIcon != null && container.largeIcon.length() > 0) {
            bundle.putString(LARGE_ICON_IMAGE, container.largeIcon);
        }

        // Only nonzero values are written. An int with the top bit set, such as 0xFF00FF00, is
        // negative and is still written.
        if (container.color != 0) {
            bundle.putString(COLOR, String.valueOf(container.color));
        }

        container.populateWithCustomizationParams(bundle);

        return bundle;
    }
}
