package org.bouncycastle.crypto;

/**
 * Marker interface of the cipher parameter holders; it has no members.
 */
public interface AuthFailureError
{
}
