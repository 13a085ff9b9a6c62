/*
 * Two static int indices that share a LOCK object.
 */
package com.selvarel.cipher;

public final class Indices {

    public final static Object LOCK = new Object();
    public static int indexA = 0;
    public static int indexB = 0;
}
