package com.strings.cipher;

/**
 * Shared state of the string decoder in NgpLoginMutation: the fields it uses, and its key-order and
 * round steps, whose tables the project does not supply.
 */
public final class FeistelState {
    public static final Object lock = new Object();
    public static int blockIndex;
    public static int left;
    public static int right;

    public static void reverseKey(int[] roundKeys) {
        throw new UnsupportedOperationException("cipher tables not supplied");
    }

    public static int roundFunction(int half) {
        throw new UnsupportedOperationException("cipher tables not supplied");
    }
}
