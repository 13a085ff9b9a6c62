/*
 * A single static int value with a shared LOCK object.
 */
package com.selvarel.cipher;

public final class Slots {

    public final static Object LOCK = new Object();
    public static int value = 0;
}
