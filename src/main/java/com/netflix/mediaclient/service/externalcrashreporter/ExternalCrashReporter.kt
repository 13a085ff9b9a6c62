package com.netflix.mediaclient.service.externalcrashreporter

import android.content.Context
import com.netflix.android.api.common.CrashReporterConfig

/**
 * The crash reporter the SDK reports through: set up for the app, it logs messages and exceptions
 * and gives its configuration.
 */
interface ExternalCrashReporter {
    fun log(message: String)

    fun configure(context: Context)

    fun initialize(context: Context)

    fun getCrashReporterConfig(context: Context): CrashReporterConfig

    fun logException(throwable: Throwable)
}
