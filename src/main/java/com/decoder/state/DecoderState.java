package com.decoder.state;

/** Shared state of the string decoder in ProfileCrypto. */
public final class DecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static int xorKey;
    public static char current;
    public static char previous;
    public static int counter;
}
