package com.cipher.state;

/** Shared state of the pair-substitution string decoder (ActionFailed). */
public final class PairState {
    public static final Object lock = new Object();
    public static int index;
    public static char first;
    public static char second;
    public static int row1;
    public static int col1;
    public static int row2;
    public static int col2;
}
