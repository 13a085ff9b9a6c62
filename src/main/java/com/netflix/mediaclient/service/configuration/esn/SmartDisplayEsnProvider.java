package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.model.WidevineLevel;
import com.netflix.mediaclient.util.DeviceCategory;

/**
 * Smart display device category with Widevine L1; callers must handle UnsupportedSchemeException
 * when constructing it.
 */
public final class SmartDisplayEsnProvider extends BaseEsnProvider {
    SmartDisplayEsnProvider(byte[] bs) throws UnsupportedSchemeException {
        super(bs);
    }

    @Override
    public final WidevineLevel getWidevineLevel() {
        return WidevineLevel.WIDEVINE_L1;
    }

    @Override
    protected final DeviceCategory getDeviceCategory() {
        return DeviceCategory.SMART_DISPLAY;
    }
}
