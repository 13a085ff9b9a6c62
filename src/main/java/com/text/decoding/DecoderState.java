package com.text.decoding;

/** Shared state of the string decoder in ProgressSelections. */
public final class DecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static int length;
}
