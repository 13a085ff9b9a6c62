package com.netflix.unity.api.cloudsave;

/**
 * The game's answer for a slot call: the status's value, and the local and remote base64 data
 * (null where there is none).
 */
public interface CloudSaveCallback {
    void onResult(int status, String local, String remote);
}
