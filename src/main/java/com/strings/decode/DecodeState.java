package com.strings.decode;

/** Shared state of the XOR string decoder (RequestUtil). */
public final class DecodeState {
    public static final Object lock = new Object();
    public static int key;
    public static int index;
}
