package com.netflix.mediaclient.service.configuration.esn;

import android.content.Context;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.provider.Settings;

import com.netflix.mediaclient.service.configuration.drm.DrmType;
import com.netflix.mediaclient.service.configuration.model.WidevineLevel;
import com.netflix.mediaclient.util.DeviceType;
import com.netflix.mediaclient.util.DeviceUtils;
import com.netflix.mediaclient.util.HexUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Makes the device's ESN from its category, its Widevine level, its model and the id the device
 * gives (kept only as a hash): for example "PHONE-L1-ACME_X1-0a1b...". Subclasses give the
 * category and the level.
 */
public abstract class BaseEsnProvider implements EsnProvider {
    private final String deviceId;
    private String esn;

    protected BaseEsnProvider(byte[] deviceIdBytes) throws UnsupportedSchemeException {
        if (deviceIdBytes == null || deviceIdBytes.length == 0) {
            throw new UnsupportedSchemeException("The device gives no id");
        }
        this.deviceId = HexUtils.toHex(sha256(deviceIdBytes));
    }

    public abstract WidevineLevel getWidevineLevel();

    protected abstract DeviceType getDeviceCategory();

    public DrmType getDrmType() {
        return getWidevineLevel() == WidevineLevel.WIDEVINE_L3 ? DrmType.WIDEVINE_L3 : DrmType.WIDEVINE_L1;
    }

    /** The device's id: the hash of what the device gave, in hex. */
    public final String getDeviceId() {
        return deviceId;
    }

    @Override
    public final synchronized String getEsn() {
        if (esn == null) {
            String model = (Build.MANUFACTURER + "_" + Build.MODEL).toUpperCase(Locale.US).replaceAll("[^A-Z0-9]", "_");
            esn = getDeviceCategory().name() + "-" + getWidevineLevel().getLabel() + "-" + model + "-"
                    + deviceId.substring(0, 32).toUpperCase(Locale.US);
        }
        return esn;
    }

    public final EsnValues getEsnValues() {
        return new EsnValues(getEsn(), getDeviceCategory(), getDrmType());
    }

    /**
     * The provider for the device's category: a TV is a set-top box and an ARC device a Chrome OS
     * one (both at L3 unless the configuration enables Widevine L1), then smart displays, tablets
     * and phones.
     */
    public static BaseEsnProvider create(Context context, boolean widevineL1Enabled) throws UnsupportedSchemeException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] id = androidId == null ? null : androidId.getBytes(StandardCharsets.UTF_8);
        if (DeviceUtils.isTelevisionMode(context)) {
            return widevineL1Enabled ? new AndroidStbEsnProvider(id) : new AndroidStbL3EsnProvider(id);
        }
        if (DeviceUtils.hasArcFeature(context)) {
            return widevineL1Enabled ? new ChromeOsEsnProvider(id) : new ChromeOsL3EsnProvider(id);
        }
        if (DeviceUtils.isSmartDisplay(context)) {
            return new SmartDisplayEsnProvider(id);
        }
        if (DeviceUtils.isTablet(context)) {
            return new TabletEsnProvider(id);
        }
        return new PhoneEsnProvider(id);
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
