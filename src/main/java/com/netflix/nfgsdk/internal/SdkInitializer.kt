package com.netflix.nfgsdk.internal

import android.content.Context

/**
 * Sets up the SDK's process-wide holders when the SDK is created: the app's identity for the
 * backend, and the automation preferences' log.
 */
object SdkInitializer {
    fun init(context: Context) {
        TestAppIdentityHolder.initialize(context)
        AutomationPreferences.logPreferences(context)
    }
}
