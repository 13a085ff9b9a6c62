// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.b;

/** Entity authentication data made from the device's key configuration. */
public final class logVx extends NetworkError {
    public final Object messageId;
    public final String identity;
    public final com.netflix.msl.i.AuthFailureError details;
    public final com.netflix.msl.client.d.valueOf errorCode;
    public final byte[] payload;

    public logVx(Object messageId, String identity, com.netflix.msl.i.AuthFailureError details,
            com.netflix.msl.client.d.valueOf errorCode, byte[] payload) {
        this.messageId = messageId;
        this.identity = identity;
        this.details = details;
        this.errorCode = errorCode;
        this.payload = payload;
    }
}
