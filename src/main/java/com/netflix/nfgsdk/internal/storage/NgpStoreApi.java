package com.netflix.nfgsdk.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The store that the games on a device share: the single sign-on token, the device id token and
 * the last shared sign-out. Blobs are kept as JSON in the "nf_ngp_store" preferences; reads run on
 * the agents' thread, and a blob that its reader finds invalid is read as none.
 */
public final class NgpStoreApi {
    private final SharedPreferences store;
    private final Gson gson;
    private final Handler handler;

    private NgpStoreApi(PlatformClientContext clientContext, ServiceProvider serviceProvider) {
        this.store = clientContext.getContext().getSharedPreferences("nf_ngp_store", Context.MODE_PRIVATE);
        this.gson = clientContext.getGson() != null ? clientContext.getGson() : new Gson();
        this.handler = new Handler(serviceProvider.getHandlerThread().getLooper());
    }

    public static NgpStoreApi createNgpStoreApi(PlatformClientContext clientContext, ServiceProvider serviceProvider) {
        return new NgpStoreApi(clientContext, serviceProvider);
    }

    public void readSsoStore(ReadCallback<NgpSsoStoreBlob> callback) {
        read("sso", NgpSsoStoreBlob.class, callback);
    }

    public void readDeviceIdStore(ReadCallback<NgpDeviceIdStoreBlob> callback) {
        read("deviceId", NgpDeviceIdStoreBlob.class, callback);
    }

    public void readLogoutStore(ReadCallback<LogoutStoreBlob> callback) {
        read("logout", LogoutStoreBlob.class, callback);
    }

    public void writeLogoutStore(LogoutStoreBlob blob) {
        store.edit().putString("logout", gson.toJson(blob)).apply();
    }

    private <T> void read(String key, Class<T> type, ReadCallback<T> callback) {
        handler.post(() -> {
            String json = store.getString(key, null);
            T blob = json == null ? null : gson.fromJson(json, type);
            callback.onNgpStoreReadDone(callback.isResponseValid(blob) ? blob : null);
        });
    }

    public interface ReadCallback<T> {
        boolean isResponseValid(T value);

        void onNgpStoreReadDone(T value);
    }

    public static final class NgpSsoStoreBlob {
        public String ssoToken;
    }

    public static final class NgpDeviceIdStoreBlob {
        public String deviceIdToken;
    }

    public static final class LogoutStoreBlob {
        public String writer;
        public long sharedSignOutTime;
        public long creationTimeInMs;
    }
}
