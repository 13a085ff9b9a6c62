package com.netflix.nfgsdk.internal.cloudsave.config

import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveClLogger
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveLogger

/**
 * What cloud save is built with: DEFAULT is the client-log logger its requests and answers go to.
 */
object CloudSaveConfig {
    @JvmField
    val DEFAULT: CloudSaveClLogger = CloudSaveLogger
}
