/*
 * Keeps its own copy of a byte array, made in the constructor, so later changes to the caller's
 * array are not seen. The getter returns that stored copy, not a new one.
 */
package org.bouncycastle.crypto.d;

import org.bouncycastle.crypto.AuthFailureError;

public final class values
    implements AuthFailureError
{
    private byte[] values;

    public values(byte[] bytes)
    {
        this(bytes, bytes.length);
    }

    private values(byte[] bytes, int length)
    {
        byte[] copy = new byte[length];
        this.values = copy;
        System.arraycopy(bytes, 0, copy, 0, length);
    }

    public final byte[] JSONException()
    {
        return this.values;
    }
}
