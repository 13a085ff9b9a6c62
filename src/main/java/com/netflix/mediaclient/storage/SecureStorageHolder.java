package com.netflix.mediaclient.storage;

import android.content.Context;

import com.netflix.mediaclient.service.configuration.esn.EsnProvider;

import org.json.JSONException;

/**
 * Globally accessible {@link KeyValueStore} default implementation for storing secured data
 */
public enum SecureStorageHolder {
    /**
     * Single enum constant, so there is one holder per process.
     */
    INSTANCE;

    /** The {@link KeyValueStore} implementation */
    private SecureStorage storage;

    /**
     * Returns the {@link KeyValueStore} implementation
     *
     * @return The {@link KeyValueStore} implementation
     */
    public KeyValueStore getStorage() {
        // Null until initialize() has been called.
        return storage;
    }

    /**
     * Creates the secure storage.
     *
     * @param esn
     *            The ESN value for this platform
     * @throws JSONException if the stored data can not be parsed
     */
    public void initialize(Context context, EsnProvider esn) throws JSONException {
        // Each call replaces the storage with a new instance that reloads the persisted data.
        storage = new SecureStorage(context, esn);
    }

}
