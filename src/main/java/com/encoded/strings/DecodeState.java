package com.encoded.strings;

/** Shared state of the string decoder in JsonPayloadEvent. */
public final class DecodeState {
    public static final Object lock = new Object();
    public static int index;
}
