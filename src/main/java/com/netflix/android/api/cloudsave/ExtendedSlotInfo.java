package com.netflix.android.api.cloudsave;

import java.util.Base64;

/**
 * A slot's data as the game hands it over: base64 text. Its bytes are that text decoded.
 */
public class ExtendedSlotInfo extends SlotInfo {
    private final String base64String;

    public ExtendedSlotInfo(String base64String) {
        this.base64String = base64String;
    }

    public String getBase64String() {
        return base64String;
    }

    @Override
    public byte[] getDataBytes() {
        return base64String == null ? null : Base64.getDecoder().decode(base64String);
    }
}
