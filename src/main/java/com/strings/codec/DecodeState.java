package com.strings.codec;

/** Shared state of the string decoder in UpiSetHandleMutation. */
public final class DecodeState {
    public static final Object lock = new Object();
    public static int index;
}
