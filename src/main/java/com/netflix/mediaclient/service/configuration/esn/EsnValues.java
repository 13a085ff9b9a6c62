package com.netflix.mediaclient.service.configuration.esn;

import com.netflix.mediaclient.service.configuration.drm.DrmType;
import com.netflix.mediaclient.util.DeviceType;

/**
 * What the device's ESN was made of: the ESN, the device category and the DRM type.
 */
public final class EsnValues {
    public final String esn;
    public final DeviceType deviceCategory;
    public final DrmType drmType;

    public EsnValues(String esn, DeviceType deviceCategory, DrmType drmType) {
        this.esn = esn;
        this.deviceCategory = deviceCategory;
        this.drmType = drmType;
    }
}
