package com.netflix.nfgsdk.internal

/** Test application identity, a [String] uniquely representing the app and a [String]
 * representing the associated [appId] key.
 */
internal data class TestAppIdentity(
    val appId: String,
    val keyVersion: Int = 1,
    val appKeyVersion: String
)
