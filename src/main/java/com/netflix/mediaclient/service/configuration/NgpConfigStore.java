/*
 * Keeps the NGP configuration data, saved as JSON under the "ngpConfig" preference, and a map from
 * session name to consolidated logging specification built from that data. Both the constructor,
 * which loads the saved JSON, and setConfigData, which saves new data, rebuild the map and pass
 * the forced device category to DeviceUtils. The map and that override therefore follow the
 * current data. The getters read flags and lists from the data.
 */
package com.netflix.mediaclient.service.configuration;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;
import com.netflix.mediaclient.util.DeviceUtils;
import com.netflix.mediaclient.util.JsonHelper;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NgpConfigStore {
    private Map<String, ConsolidatedLoggingSessionSpecification> consolidatedSpecs = new HashMap();
    private Context context;
    private NgpConfigData configData;

    public NgpConfigStore(Context context) {
        this.context = context;
        this.configData = NgpConfigData.valueOf(PreferenceUtils.getString(context, "ngpConfig", null));
        // With no saved config the map starts empty, so getSpecification returns null for every
        // session.
        this.consolidatedSpecs = (this.configData == null ? new HashMap() : buildSpecMap(this.configData.consolidatedLoggingSpecification));
        String forcedDeviceCategory = (this.configData == null ? null : this.configData.forcedDeviceCategory);
        DeviceUtils.setDeviceTypeOverride(forcedDeviceCategory);
    }

    /**
     * Skips null entries and entries with no session. When two entries share a session name the
     * later one wins, because put replaces the earlier value. A null list gives an empty map.
     */
    private static Map<String, ConsolidatedLoggingSessionSpecification> buildSpecMap(List<ConsolidatedLoggingSessionSpecification> consoldatedSpec) {
        Map map = new HashMap();
        if (consoldatedSpec != null) {
            for (ConsolidatedLoggingSessionSpecification spec : consoldatedSpec) {
                if ((spec != null) && (spec.session != null)) {
                    map.put(spec.session, spec);
                }
            }
        }
        return map;
    }

    public final Collection<String> getRevokedPkgList() {

        List<String> revokedPkgList = null;

        // Falls back to an empty list when there is no data or the data has no list, so this
        // method never returns null.
        if (this.configData != null)
            revokedPkgList = this.configData.revokedPkgList;
        if (revokedPkgList == null)
            revokedPkgList = Collections.emptyList();
        return revokedPkgList;
    }

    public final ConsolidatedLoggingSessionSpecification getSpecification(String sessionName) {
        // A null or blank name returns null without looking in the map.
        if (StringUtils.isBlankString(sessionName))
            return null;
        return this.consolidatedSpecs.get(sessionName);
    }

    public final boolean isSsoDisabled() {
        return this.configData.disableSso;
    }

    public final boolean isSsoLogoutDisabled() {
        return this.configData.disableSharedLogout;
    }

    public final boolean isDeviceIdDisabled() {
        return this.configData.disableDeviceId;
    }

    /**
     * Returns false when no config has been loaded.
     */
    public final boolean isWidevineL1Enabled() {
        if (this.configData != null)
            return this.configData.isWidevineL1Enabled;
        else
            return false;

    }

    public final void setConfigData(NgpConfigData data) {
        // Null data is ignored, so the saved JSON, the map and the device-type override keep their
        // previous values.
        if (data == null)
            return;
        // Saves the data before updating memory, so a store built later loads this same data.
        String str = JsonHelper.getGson().toJson(data);
        PreferenceUtils.putString(this.context, "ngpConfig", str);
        this.configData = data;
        if (this.configData == null) {
            this.consolidatedSpecs = new HashMap();
        } else {
            this.consolidatedSpecs = buildSpecMap(this.configData.consolidatedLoggingSpecification);
        }
        DeviceUtils.setDeviceTypeOverride(this.configData != null ? this.configData.forcedDeviceCategory : null);
    }

    /** The device category the configuration forces, or null. */
    public final String getForcedDeviceCategory() {
        return this.configData == null ? null : this.configData.forcedDeviceCategory;
    }
}
