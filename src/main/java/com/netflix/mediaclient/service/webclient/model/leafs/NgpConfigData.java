package com.netflix.mediaclient.service.webclient.model.leafs;

import com.netflix.mediaclient.util.JsonHelper;

import java.util.List;

/**
 * The configuration the backend gives the SDK ("ngpConfig"), read and written as JSON.
 */
public final class NgpConfigData {
    public List<ConsolidatedLoggingSessionSpecification> consolidatedLoggingSpecification;
    public String forcedDeviceCategory;
    public List<String> revokedPkgList;
    public boolean disableSso;
    public boolean disableSharedLogout;
    public boolean disableDeviceId;
    public boolean isWidevineL1Enabled;

    /** The configuration in the JSON text, or null for none. */
    public static NgpConfigData valueOf(String json) {
        return json == null ? null : JsonHelper.getGson().fromJson(json, NgpConfigData.class);
    }

    @Override
    public String toString() {
        return JsonHelper.getGson().toJson(this);
    }
}
