package com.netflix.mediaclient.service.errors;

/**
 * Where the SDK's handled exceptions are logged: the logger installed when the SDK starts; none
 * before that.
 */
public abstract class ErrorLogger {
    private static volatile ErrorLogger installed;

    public static void install(ErrorLogger logger) {
        installed = logger;
    }

    public static void logHandledException(Throwable throwable) {
        ErrorLogger logger = installed;
        if (logger != null) {
            logger.log(throwable);
        }
    }

    protected abstract void log(Throwable throwable);
}
