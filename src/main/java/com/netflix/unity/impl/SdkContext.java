package com.netflix.unity.impl;

import com.google.gson.Gson;

/**
 * What the Unity bridge's parts share: the Gson that turns the SDK's objects into the JSON the game
 * reads.
 */
public interface SdkContext {
    Gson getGson();
}
