/*
 * Declares an interface whose implementers return a JSONException and accept another one.
 */
package org.bouncycastle.util;

public interface JSONException
{
    JSONException AuthFailureError();

    void NetworkError(JSONException other);
}
