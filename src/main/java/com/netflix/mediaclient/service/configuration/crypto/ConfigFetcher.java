package com.netflix.mediaclient.service.configuration.crypto;

import com.netflix.mediaclient.drm.request.DrmRequest;

/**
 * Gets the bytes a DRM request asks for, some other way than the task's own HTTP request.
 */
public interface ConfigFetcher {
    byte[] fetch(DrmRequest.Info info) throws Exception;
}
