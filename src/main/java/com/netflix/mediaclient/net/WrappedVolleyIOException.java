package com.netflix.mediaclient.net;

import com.netflix.android.volley.VolleyError;

import java.io.IOException;

/**
 * Carries a Volley error through a stream read, which can only throw IOException.
 */
final class WrappedVolleyIOException extends IOException {
    WrappedVolleyIOException(VolleyError error) {
        super(error);
    }
}
