/*
 * Supplies BaseEsnProvider with a fixed Widevine L1 level and the TABLET device category, and
 * overrides getDrmType to report DrmType.WIDEVINE_L3; the constructor hands its byte array to the
 * base, which may throw UnsupportedSchemeException.
 */
package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.drm.DrmType;
import com.netflix.mediaclient.service.configuration.model.WidevineLevel;
import com.netflix.mediaclient.util.DeviceType;

public final class TabletEsnProvider extends BaseEsnProvider {
    TabletEsnProvider(byte[] bs) throws UnsupportedSchemeException {
        super(bs);
    }

    @Override
    public final WidevineLevel getWidevineLevel() {
        return WidevineLevel.WIDEVINE_L1;
    }

    @Override
    public final DrmType getDrmType() {
        return DrmType.WIDEVINE_L3;
    }

    @Override
    protected final DeviceType getDeviceCategory() {
        return DeviceType.TABLET;
    }
}
