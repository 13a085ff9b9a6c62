/*
 * Exposes a private byte array and a private AuthFailureError reference through two getters that
 * return the stored references as they are.
 */
package org.bouncycastle.crypto.d;

import org.bouncycastle.crypto.AuthFailureError;

public final class NetworkError
    implements AuthFailureError
{
    private byte[] AuthFailureError;
    private AuthFailureError JSONException;

    public final AuthFailureError AuthFailureError()
    {
        return JSONException;
    }

    public final byte[] values()
    {
        return AuthFailureError;
    }
}
