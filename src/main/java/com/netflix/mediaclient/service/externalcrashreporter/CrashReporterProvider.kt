/*
 * Chooses the crash reporter to use: the value in the companion field when it is non-null,
 * otherwise the DefaultCrashReporter singleton.
 */
package com.netflix.mediaclient.service.externalcrashreporter

/**
 * Provides the crash reporter in use, falling back to [DefaultCrashReporter].
 */
class CrashReporterProvider {
    companion object {

        private var crashReporter: ExternalCrashReporter? = null

        fun configuredReporter(): ExternalCrashReporter? {
            return crashReporter
        }

        fun reporter(): ExternalCrashReporter {
            // The field is read twice, and the throw only runs if the second read returns null
            // after the first saw a value.
            return if (configuredReporter() != null) {
                configuredReporter()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.netflix.mediaclient.service.externalcrashreporter.ExternalCrashReporter")
            } else {
                DefaultCrashReporter
            }
        }
    }
}
