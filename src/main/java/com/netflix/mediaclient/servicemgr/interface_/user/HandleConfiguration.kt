package com.netflix.mediaclient.servicemgr.interface_.user

/**
 * Handle length bounds and pattern; a handle is optional by default.
 */
data class HandleConfiguration(val minLength: Int, val maxLength: Int, val pattern: String,
                               val isHandleRequired: Boolean = false)
