package com.netflix.mediaclient.net

import com.android.volley.Request

/**
 * The Volley queue priorities the SDK's requests take, by the kind of request.
 */
object NetworkRequestPriority {
    /** Requests the person at the screen waits on. */
    @JvmField
    val BROWSE = Request.Priority.NORMAL
}
