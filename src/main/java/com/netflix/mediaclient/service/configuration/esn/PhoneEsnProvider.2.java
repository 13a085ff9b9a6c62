package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.drm.DrmType;

/**
 * Phone ESN provider. It reports Widevine L3 with the PHONE device category, and the constructor
 * only forwards data to the base class.
 */
public final class PhoneEsnProvider extends BaseEsnProvider {
    PhoneEsnProvider(byte[] data) throws UnsupportedSchemeException {
        super(data);
    }

    @Override
    public final DrmType getDrmType() {
        return DrmType.WIDEVINE_L3;
    }

    @Override
    protected final com.netflix.mediaclient.util.DeviceCategory getDeviceCategory() {
        return com.netflix.mediaclient.util.DeviceCategory.PHONE;
    }
}
