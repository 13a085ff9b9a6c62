package com.netflix.cl.model.game;

/** Whether a cloud-save event reports the request going out or its response coming back. */
public enum CloudSaveRequestStatus {
    sent,
    received
}
