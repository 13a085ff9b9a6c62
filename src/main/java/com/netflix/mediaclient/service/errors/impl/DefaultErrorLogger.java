/*
 * Turns each handled exception into a client-log error event.
 */
package com.netflix.mediaclient.service.errors.impl;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.ExceptionOccurred;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.service.errors.ErrorLogger;
import com.netflix.mediaclient.util.errors.ClientErrorType;

import org.json.JSONException;

/**
 * Logs a handled exception to the client log, as a non-fatal ExceptionOccurred event.
 */
public final class DefaultErrorLogger extends ErrorLogger {
    public DefaultErrorLogger(Context context) {
    }

    @Override
    protected void log(Throwable throwable) {
        try {
            // The error is built as a clientFailure with the throwable attached, then serialized
            // to a JSON string for the event; a JSONException is rethrown unchecked, so it reaches
            // whoever called ErrorLogger.logHandledException.
            Logger.INSTANCE.logEvent(new ExceptionOccurred(false,
                    ExtCLUtils.toError(ClientErrorType.clientFailure.name(), null, throwable).toJSONObject().toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
