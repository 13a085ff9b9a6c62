package com.strings.cipher;

/**
 * Shared state of the string decoder in NgpSSOLoginMutation: the fields it uses, and its key-order
 * and round steps, whose tables the project does not supply.
 */
public final class BlockCipherState {
    public static final Object lock = new Object();
    public static int index;
    public static int left;
    public static int right;

    public static void reverseKeys(int[] roundKeys) {
        throw new UnsupportedOperationException("cipher tables not supplied");
    }

    public static int feistel(int half) {
        throw new UnsupportedOperationException("cipher tables not supplied");
    }
}
