package com.netflix.mediaclient.util;

import android.content.Context;

/**
 * What kind of device the SDK runs on, as DeviceUtils finds it.
 */
public final class DeviceCapabilities {
    public final boolean tablet;
    public final boolean smartDisplay;
    public final boolean television;
    public final boolean arc;

    public DeviceCapabilities(Context context) {
        this.tablet = DeviceUtils.isTablet(context);
        this.smartDisplay = DeviceUtils.isSmartDisplay(context);
        this.television = DeviceUtils.isTelevisionMode(context);
        this.arc = DeviceUtils.hasArcFeature(context);
    }
}
