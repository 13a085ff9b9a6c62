package com.netflix.mediaclient.service.configuration.crypto;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.service.error.category.ErrorCategory;

/**
 * Reports a crypto setup error under its category and status code.
 */
public interface ErrorReporter {
    void reportError(ErrorCategory category, StatusCode code, Throwable cause);
}
