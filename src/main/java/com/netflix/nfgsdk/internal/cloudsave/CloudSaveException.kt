package com.netflix.nfgsdk.internal.cloudsave

/**
 * A cloud save failure reported as a handled exception: the message names the operation, the
 * cause is what failed.
 */
class CloudSaveException(message: String, cause: Throwable) : Exception(message, cause)
