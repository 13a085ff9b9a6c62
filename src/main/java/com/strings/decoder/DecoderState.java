package com.strings.decoder;

/** Shared state of the string decoder in TokenDurationInputAdapter. */
public final class DecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static byte key;
    public static char current;
    public static char previous;
    public static int count;
}
