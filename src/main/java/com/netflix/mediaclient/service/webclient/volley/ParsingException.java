package com.netflix.mediaclient.service.webclient.volley;

import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;

/**
 * A reply that was read but does not hold what the request asked for.
 */
public class ParsingException extends VolleyError {
    public ParsingException(String message) {
        super(message);
    }

    /** The status of a parsing failure with the message: a response parse error, or null without one. */
    public static StatusCode toStatusCode(String message) {
        return message == null ? null : StatusCode.RESPONSE_PARSE_ERROR;
    }
}
