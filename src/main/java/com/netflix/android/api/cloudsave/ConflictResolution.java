package com.netflix.android.api.cloudsave;

/**
 * The two copies of a slot in conflict: the device's (local) and the server's (remote).
 */
public class ConflictResolution {
    public SlotInfo local;
    public SlotInfo remote;
}
