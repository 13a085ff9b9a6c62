package com.netflix.mediaclient.service.configuration;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * What the device tells the backend about itself: the ESN it authenticates with and the headers
 * that describe it.
 */
public final class DeviceConfig {
    private final String esn;
    private final String deviceId;
    private final String sessionId;

    DeviceConfig(String esn, String deviceId, String sessionId) {
        this.esn = esn;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
    }

    /** The device's authentication data, for the user when one is named. */
    public Map<String, String> getAuthData(String userId) {
        Map<String, String> data = new HashMap<>();
        data.put("esn", esn);
        if (userId != null) {
            data.put("userId", userId);
        }
        return data;
    }

    public Map<String, String> getDeviceHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Device-Model", Build.MODEL);
        headers.put("X-Device-Api", String.valueOf(Build.VERSION.SDK_INT));
        if (deviceId != null) {
            headers.put("X-Device-Id", deviceId);
        }
        if (sessionId != null) {
            headers.put("X-Session-Id", sessionId);
        }
        return headers;
    }
}
