package com.strings.cipher;

/** Shared state of the string decoder in UpiHandleAvailabilityQuery. */
public final class TeaCipherState {
    public static final Object lock = new Object();
    public static int index;
}
