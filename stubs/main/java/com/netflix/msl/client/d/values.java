// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.d;

import com.netflix.msl.client.ClientRequestMessageContext;
import com.netflix.msl.client.ParseError;

/**
 * Builds the message context of one request. The stand-in carries messages in the clear, so the
 * protections and timeouts asked for are taken and not applied.
 */
public final class values {
    private final ClientRequestMessageContext.ClientRequestMessageContextBuilder builder =
            ClientRequestMessageContext.builder();

    private values() {
    }

    public static values ServerError() {
        return new values();
    }

    public values AuthFailureError(com.netflix.msl.f.AuthFailureError userAuthData) {
        builder.userAuthData(userAuthData);
        return this;
    }

    public values NetworkError(ParseError keyRequestDataProvider) {
        builder.keyRequestDataProvider(keyRequestDataProvider);
        return this;
    }

    public values valueOf(byte[] payload) {
        builder.payload(payload);
        return this;
    }

    /** The user the message speaks for. */
    public values NetworkError(String userId) {
        builder.userId(userId);
        return this;
    }

    public values values(Boolean flag) {
        return this;
    }

    public values JSONException(com.netflix.msl.d.ParseError debugContext) {
        builder.debugContext(debugContext);
        return this;
    }

    public values AuthFailureError(Boolean flag) {
        return this;
    }

    public values JSONException(Boolean flag) {
        return this;
    }

    public values valueOf(Boolean flag) {
        return this;
    }

    public values ServerError(Boolean flag) {
        return this;
    }

    public values valueOf(com.netflix.msl.client.e.values eventSender) {
        return this;
    }

    public values ParseError(Boolean flag) {
        return this;
    }

    public values JSONException(int timeoutMs) {
        return this;
    }

    public com.netflix.msl.d.valueOf NetworkError() {
        return builder.build();
    }
}
