package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.drm.DrmType;

/**
 * Tablet ESN provider. It reports Widevine L3 and the TABLET device category, and passes data to
 * the base class unchanged.
 */
public final class TabletEsnProvider extends BaseEsnProvider {
    TabletEsnProvider(byte[] data) throws UnsupportedSchemeException {
        super(data);
    }

    @Override
    public final DrmType getDrmType() {
        return DrmType.WIDEVINE_L3;
    }

    @Override
    protected final com.netflix.mediaclient.util.DeviceCategory getDeviceCategory() {
        return com.netflix.mediaclient.util.DeviceCategory.TABLET;
    }
}
