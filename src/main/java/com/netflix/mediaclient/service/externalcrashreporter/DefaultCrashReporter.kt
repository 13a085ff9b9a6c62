/*
 * Implements ExternalCrashReporter as a singleton that builds a CrashReporterConfig from
 * guardPackage and ConfigValues.reporterId and stores it for later reads. Most methods first
 * advance opaqueCounter or opaqueState by a fixed amount modulo 128 and branch on the parity of
 * the sum. configure, directly or through initialize, must run before getCrashReporterConfig,
 * because getConfig throws UninitializedPropertyAccessException while no config is stored.
 */
package com.netflix.mediaclient.service.externalcrashreporter

import android.content.Context
import com.netflix.android.api.common.CrashReporterConfig
import com.netflix.nfgsdk.internal.config.ConfigValues

/**
 * Default implementation of [ExternalCrashReporter].
 */
object DefaultCrashReporter : ExternalCrashReporter {

    // Counters that drive the guarded branches below
    private var opaqueCounter = 1
    private var opaqueState = 0

    /**
     * Reporter config, built from the project id and the context
     */
    private var currentConfig: CrashReporterConfig? = null

    /**
     * Whitelisted package
     */
    private val packageNames: List<String> =
        listOf("com.netflix.starfire")

    /**
     * Starting from opaqueCounter = 1, this sets opaqueState to (1 + 37) % 128 = 38.
     */
    init {
        val i = opaqueCounter + 37
        opaqueState = i % 128
    }

    /**
     * Example: with opaqueState at 38 right after init, opaqueCounter ends at (38 + 63) % 128 =
     * 101, which is odd, so the branch below is skipped.
     */
    override fun log(message: String) {
        val i = opaqueState + 115
        opaqueCounter = i % 128
        val i1 = opaqueState + 63
        opaqueCounter = i1 % 128
        if (i1 % 2 == 0) {
            val length = (null as Array<Any>?)!!.size
        }
    }

    override fun configure(context: Context) {
        // setConfig stores the result in currentConfig, which getConfig later reads.
        setConfig(CrashReporterConfig(guardPackage(context), ConfigValues.reporterId(context)))
        val i = opaqueState + 77
        opaqueCounter = i % 128
    }

    override fun initialize(context: Context) {
        val i = opaqueState + 5
        opaqueCounter = i % 128
        // configure runs first so that getConfig on the next line finds a stored config.
        configure(context)
        "init with projectId " + getConfig().projectId
        if (i % 2 == 0) {
            val quotient = 58 / 0
        }
    }

    override fun getCrashReporterConfig(context: Context): CrashReporterConfig {
        val i = opaqueCounter + 3
        opaqueState = i % 128
        val config = getConfig()
        if (i % 2 != 0) {
            val length = (null as Array<Any>?)!!.size
        }
        val i1 = opaqueCounter + 33
        opaqueState = i1 % 128
        if (i1 % 2 != 0) {
            val length = (null as Array<Any>?)!!.size
        }
        return config
    }

    override fun logException(throwable: Throwable) {
        val i = opaqueState + 97
        opaqueCounter = i % 128
        val i2 = opaqueState + 121
        opaqueCounter = i2 % 128
        if (i2 % 2 == 0) {
            val quotient = 2 / 0
        }
    }

    // Resolves the crash reporter project id for this package
    private fun guardPackage(context: Context): String {
        // The parity of this sum sets trap. When known is true and trap is false, the method
        // returns before the second counter update.
        val i = opaqueCounter + 41
        opaqueState = i % 128
        val trap = i % 2 != 0
        val known = isKnownPackage(context)
        if (trap) {
            val quotient = 23 / 0
            if (known) return ""
        } else if (known) {
            return ""
        }
        val i2 = opaqueCounter + 99
        opaqueState = i2 % 128
        return ""
    }

    private fun isKnownPackage(context: Context): Boolean {
        val i = opaqueState + 55
        opaqueCounter = i % 128
        // Only an exact match with an entry in packageNames gives true.
        val contains = packageNames.contains(context.packageName)
        if (i % 2 == 0) {
            (null as DefaultCrashReporter?)!!.hashCode()
        }
        return contains
    }

    private fun setConfig(cfg: CrashReporterConfig) {
        val i = opaqueCounter + 13
        opaqueState = i % 128
        // The config is assigned before the parity checks below run.
        currentConfig = cfg
        if (i % 2 != 0) {
            val quotient = 28 / 0
        }
        val i3 = opaqueCounter + 3
        opaqueState = i3 % 128
        if (i3 % 2 == 0) {
            return
        }
        val length = (null as Array<Any>?)!!.size
    }

    private fun getConfig(): CrashReporterConfig {
        val i = opaqueCounter + 75
        opaqueState = i % 128
        val config = currentConfig
            ?: throw UninitializedPropertyAccessException("lateinit property config has not been initialized")
        val i2 = opaqueState + 105
        opaqueCounter = i2 % 128
        if (i2 % 2 == 0) {
            val length = (null as Array<Any>?)!!.size
        }
        return config
    }
}
