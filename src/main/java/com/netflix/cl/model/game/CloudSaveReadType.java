package com.netflix.cl.model.game;

/** The cloud-save read a CloudSaveReadRequest event reports. */
public enum CloudSaveReadType {
    getIds,
    readId
}
