package com.netflix.mediaclient.drm.request;

/**
 * A request of the DRM.
 */
public final class DrmRequest {
    private DrmRequest() {
    }

    /** What a DRM request carries, handed on to the task that answers it. */
    public static final class Info {
    }
}
