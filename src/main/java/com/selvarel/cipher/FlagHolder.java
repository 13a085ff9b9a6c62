/*
 * A single static int count with a shared LOCK object.
 */
package com.selvarel.cipher;

public final class FlagHolder {
    public final static Object LOCK = new Object();
    public static int count = 0;
}
