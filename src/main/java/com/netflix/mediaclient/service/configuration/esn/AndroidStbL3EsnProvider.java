/*
 * Supplies BaseEsnProvider with a fixed Widevine L3 level and the ANDROID_STB device category; the
 * constructor hands its byte array straight to the base, whose UnsupportedSchemeException it
 * passes on.
 */
package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.model.WidevineLevel;
import com.netflix.mediaclient.util.DeviceType;

public final class AndroidStbL3EsnProvider extends BaseEsnProvider {
    AndroidStbL3EsnProvider(byte[] bs) throws UnsupportedSchemeException {
        super(bs);
    }

    @Override
    public final WidevineLevel getWidevineLevel() {
        return WidevineLevel.WIDEVINE_L3;
    }

    @Override
    protected final DeviceType getDeviceCategory() {
        return DeviceType.ANDROID_STB;
    }
}
