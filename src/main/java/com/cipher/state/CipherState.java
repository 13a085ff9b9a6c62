package com.cipher.state;

/** Shared state of the rolling-key string decoder (ErrorOccurred). */
public final class CipherState {
    public static final Object lock = new Object();
    public static int index;
    public static char current;
}
