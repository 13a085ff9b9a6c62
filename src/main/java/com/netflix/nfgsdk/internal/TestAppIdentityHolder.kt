/*
 * Picks a test app identity from the package name and serves its fields through static getters.
 * initialize must run first, because reading any getter earlier throws
 * UninitializedPropertyAccessException.
 */
package com.netflix.nfgsdk.internal

import android.content.Context

object TestAppIdentityHolder {

    private lateinit var testAppIdentity: TestAppIdentity

    @JvmStatic
    val appId: String
        get() = testAppIdentity.appId

    @JvmStatic
    val keyVersion: Int
        get() = testAppIdentity.keyVersion

    @JvmStatic
    val appKeyVersion: String
        get() = testAppIdentity.appKeyVersion

    @JvmStatic
    fun initialize(appContext: Context) {
        // Only the exact package com.netflix.starfire gets the first identity. Both identities
        // keep keyVersion at its default of 1.
        testAppIdentity  = if ("com.netflix.starfire" == appContext.packageName) {
            TestAppIdentity(
                appId = "APP_ID_PLACEHOLDER_1",
                appKeyVersion = "APP_KEY_PLACEHOLDER_1"
            )
        } else {
            TestAppIdentity(
                appId = "APP_ID_PLACEHOLDER_2",
                appKeyVersion = "APP_KEY_PLACEHOLDER_2"
            )
        }
    }
}
