/*
 * Supplies BaseEsnProvider with a fixed Widevine L1 level and the CHROME_OS device category; the
 * constructor hands its byte array straight to the base, whose UnsupportedSchemeException it
 * passes on.
 */
package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.model.WidevineLevel;
import com.netflix.mediaclient.util.DeviceType;

public final class ChromeOsEsnProvider extends BaseEsnProvider {
    ChromeOsEsnProvider(byte[] bs) throws UnsupportedSchemeException {
        super(bs);
    }

    @Override
    public final WidevineLevel getWidevineLevel() {
        return WidevineLevel.WIDEVINE_L1;
    }

    @Override
    protected final DeviceType getDeviceCategory() {
        return DeviceType.CHROME_OS;
    }
}
