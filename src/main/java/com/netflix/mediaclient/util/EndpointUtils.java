package com.netflix.mediaclient.util;

import com.netflix.mediaclient.service.PlatformContextHolder;
import com.netflix.mediaclient.service.webclient.WebClientConfig;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * Whether the app's settings send a backend path to a URL of its own.
 */
public final class EndpointUtils {
    private EndpointUtils() {
    }

    public static boolean isOverridden(String path) {
        PlatformClientContext context = PlatformContextHolder.getContext();
        return context != null && new WebClientConfig(context.getContext()).isOverridden(path);
    }
}
