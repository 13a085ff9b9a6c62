/*
 * Holds the error status for a server action whose access was denied; the status is built once at
 * construction and never reassigned.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.Request as ErrorStatus
import com.netflix.mediaclient.service.user.login.ErrorStatusFactory
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * Error when NGP access is denied for a server action.
 */
class AccessDeniedError(gameAppContext: PlatformClientContext,
                        serverAction: String,
                        localizedStrings: LocalizedStrings?) {
    val errorStatus: ErrorStatus
    override fun toString(): String {
        return "NGPAccessDeniedError{" +
                "errorStatus=" + errorStatus +
                '}'
    }

    init {
        // The factory gets the Android context taken from the client context, the action name and
        // the localized strings, which may be null.
        errorStatus = ErrorStatusFactory.accessDeniedRequest(gameAppContext.context, serverAction, localizedStrings)
    }

    companion object
}
