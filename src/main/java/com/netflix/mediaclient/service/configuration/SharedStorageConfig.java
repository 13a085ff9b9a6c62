/*
 * Holds settings for reading the shared NGP store and a helper that reads its SSO store. readSso
 * gives NgpStoreApi a callback that accepts a blob only if it has a non-blank ssoToken. When the
 * read finishes, that callback logs the caller, the elapsed milliseconds and the blob, then passes
 * the blob to the SsoCallback. The fields start at enabled true, retry count 24 and timeout 72,
 * and nothing in the class changes them. isDisabled and isSsoEnabled return false whatever the
 * fields hold.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

public final class SharedStorageConfig {

    /**
     * caller is used only as a label in the debug log line.
     */
    public static void readSso(final String caller, NgpStoreApi storeApi, final SsoCallback callback) {
        storeApi.readSsoStore(new NgpStoreApi.ReadCallback<NgpStoreApi.NgpSsoStoreBlob>() {
                                          // taken before the read starts, to log how long it took
                                          final long startTime = System.currentTimeMillis();

                                          public boolean isResponseValid(NgpStoreApi.NgpSsoStoreBlob blob) {
                                              return (blob != null) && (StringUtils.isNotBlank(blob.ssoToken));
                                          }

                                          public void onNgpStoreReadDone(NgpStoreApi.NgpSsoStoreBlob blob) {
                                              // Elapsed time runs from creation of the callback
                                              // object to read completion. For example, created at
                                              // 1000 ms and done at 1250 ms logs 250.
                                              long l = System.currentTimeMillis() - this.startTime;
                                              Logger.debug("sharedStorageUtils", "%s ngp_store read done. Took: %d, data: %s", new Object[]{caller, Long.valueOf(l), blob});
                                              callback.onSsoRead(blob);
                                          }
                                      });
    }

    private boolean enabled = true;

    private int retryCount = 24;

    private int timeout = 72;

public final int getRetryCount() {
    return this.retryCount;
}

public final int getTimeout() {
    return this.timeout;
}

public final boolean isDisabled() {
    return false;
}

public final boolean isEnabled() {
    return this.enabled;
}

public final boolean isSsoEnabled() {
    return false;
}

public static abstract interface DeviceIdCallback {
    public abstract void onDeviceIdRead(NgpStoreApi.NgpDeviceIdStoreBlob blob);
}

public static abstract interface SsoCallback {
    public abstract void onSsoRead(NgpStoreApi.NgpSsoStoreBlob blob);
}
}
