package com.cipher.state;

/** Shared state of the XOR string decoder (SignedInFailedWithErrors). */
public final class XorState {
    public static final Object lock = new Object();
    public static int key;
    public static int index;
}
