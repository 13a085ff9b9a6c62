package com.netflix.mediaclient.service.error.category;

/**
 * The categories errors are reported under.
 */
public enum ErrorCategory {
    msl,
    drm
}
