package com.netflix.mediaclient.storage;

/**
 * String values stored under string keys.
 */
public interface KeyValueStore {
    String getString(String key);

    void putString(String key, String value);
}
