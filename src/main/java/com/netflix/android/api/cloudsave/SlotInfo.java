package com.netflix.android.api.cloudsave;

/**
 * A slot's data as bytes; null when there is none.
 */
public class SlotInfo {
    public byte[] getDataBytes() {
        return null;
    }
}
