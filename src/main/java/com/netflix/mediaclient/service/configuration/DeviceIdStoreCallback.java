/*
 * Adapts a SharedStorageConfig.DeviceIdCallback into an NgpStoreApi read callback for the
 * device-id store. A blob counts as valid only when it is non-null and its deviceIdToken is not
 * blank. When the read finishes, the blob is passed straight on to the wrapped callback.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

class DeviceIdStoreCallback implements NgpStoreApi.ReadCallback<NgpStoreApi.NgpDeviceIdStoreBlob> {
    final SharedStorageConfig.DeviceIdCallback callback;

    DeviceIdStoreCallback(SharedStorageConfig.DeviceIdCallback callback) {
        this.callback = callback;
    }

    public boolean hasValidDeviceId(NgpStoreApi.NgpDeviceIdStoreBlob blob) {
        return (blob != null) && (StringUtils.isNotBlank(blob.deviceIdToken));
    }

    public boolean isResponseValid(NgpStoreApi.NgpDeviceIdStoreBlob blob) {
        return hasValidDeviceId(blob);
    }

    public void onDeviceIdRead(NgpStoreApi.NgpDeviceIdStoreBlob blob) {
        callback.onDeviceIdRead(blob);
    }

    public void onNgpStoreReadDone(NgpStoreApi.NgpDeviceIdStoreBlob blob) {
        onDeviceIdRead(blob);
    }
}
