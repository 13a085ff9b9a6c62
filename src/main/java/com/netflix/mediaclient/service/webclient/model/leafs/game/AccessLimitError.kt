/*
 * Holds the error status built once at construction for a user whose access is limited, keeping
 * the raw status private and exposing it only as a Status.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.Request as ErrorStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.login.ErrorStatusFactory
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * user is limited to access
 */
class AccessLimitError(gameAppContext: PlatformClientContext, ngpAccessLimitReason: String, localizedStrings: LocalizedStrings?) {
    private val errorStatus: ErrorStatus
    override fun toString(): String {
        return "NGPAccessDeniedError{" +
                "errorStatus=" + errorStatus +
                '}'
    }

    /**
     * The cast throws ClassCastException if the factory returned an object that is not a Status.
     */
    val status: Status
        get() = errorStatus as Status

    init {
        errorStatus = ErrorStatusFactory.accessLimitRequest(gameAppContext.context, ngpAccessLimitReason, localizedStrings)
    }

    companion object
}
