/*
 * Requests a single-sign-on token with a fixed GraphQL mutation and reports the result through
 * ResponseCallback. The response body is parsed into CreateSSOTokenResponse without ever throwing,
 * and onSuccess hands on the token or an INTERNAL_ERROR status. Transport failures that reach
 * onError are logged as an SSO sign-in failure event before the callback hears about them.
 */
package com.netflix.mediaclient.service.user.login

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignedInFailedWithErrors
import com.netflix.cl.model.game.AuthType
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.graphql.GraphQLMslRequest
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload
import com.netflix.mediaclient.service.webclient.model.leafs.game.CreateSSOTokenResponse

class CreateSsoTokenRequest(
    private val callback: ResponseCallback
) : GraphQLMslRequest<CreateSSOTokenResponse>() {
    interface ResponseCallback {
        fun onTokenReceived(token: String)
        fun onError(status: Status)
    }

    companion object {
        /**
         * runCatching turns any exception from the CreateSSOTokenResponse constructor into null,
         * so a malformed body yields a null response instead of a thrown error.
         */
        private fun toResponse(responseBody: String): CreateSSOTokenResponse? {
            return runCatching {
                CreateSSOTokenResponse(responseBody)
            }.getOrNull()
        }
    }

    /**
     * Formatted once per request instance; requestBody returns this same string on every call.
     */
    private val query = GraphQLPayload.format("""
mutation CreateSSOToken {
  createSSOToken
}
""")

    override fun requestBody(): String {
        return query
    }

    override fun operationName() = "CreateSSOTokenRequest"

    override fun parseResponse(responseBody: String): CreateSSOTokenResponse? {
        return toResponse(responseBody)
    }

    override fun onSuccess(response: CreateSSOTokenResponse?) {
        // The safe-call chain gives null if the response, root, data or token is null.
        val token = response?.root?.data?.createSSOToken

        if (token != null) {
            callback.onTokenReceived(token)
        } else {
            // Calls the callback directly rather than this class's onError, so a missing token
            // does not log a SignedInFailedWithErrors event.
            callback.onError(CommonStatus.INTERNAL_ERROR)
        }
    }

    override fun onError(status: Status?) {
        // A null status is replaced by INTERNAL_ERROR, so the logged event and the callback both
        // get a non-null status.
        val error = status ?: CommonStatus.INTERNAL_ERROR
        Logger.logEvent(
            SignedInFailedWithErrors(
                com.netflix.cl.model.game.Error(
                    error.statusCode.name,
                    error.statusCode.value.toString(),
                    null,
                    null
                ),
                AuthType.sso
            )
        )
        callback.onError(error)
    }
}
