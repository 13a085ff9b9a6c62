/*
 * A single static int with a shared LOCK object.
 */
package com.selvarel.cipher;

public final class Guard {

    public final static Object LOCK = new Object();
    public static int guardInt = 0;
}
