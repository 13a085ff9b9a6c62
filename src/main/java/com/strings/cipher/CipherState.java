package com.strings.cipher;

/** Shared state of the string decoders in NgpProgressSaveSlotMutation and AlertFieldsResponseAdapter. */
public final class CipherState {
    public static final Object lock = new Object();
    public static int index;
    public static char current;
    public static char scratch;
}
