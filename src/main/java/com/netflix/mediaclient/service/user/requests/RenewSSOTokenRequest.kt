package com.netflix.mediaclient.service.user.requests

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignedInFailedWithErrors
import com.netflix.cl.model.game.AuthType
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.request.MslRequest
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload
import com.netflix.mediaclient.service.user.login.ErrorStatusFactory
import com.netflix.mediaclient.service.webclient.model.leafs.game.RenewSSOTokenResponse

/**
 * MSL request for renewal of SSO token.
 */
class RenewSSOTokenRequest
/**
 * @param ssoToken existing SSO token
 * @param callback to notify about result of the request
 */
(
        /** Current SSO token  */
        private val ssoToken: String,

        /** request result callback  */
        private val callback: RenewCallback) : MslRequest() {

    /** graphql query  */
    private val query: String

    /**
     * A callback to update consumers about SSO token renewal request.
     */
    interface RenewCallback {

        /**
         * Token renewed at backend. New token is provided.
         */
        fun onTokenRenewed(newToken: String)

        /**
         * In case of any failure, including indication from backend, the renewal failed.
         */
        fun onRenewFailed(status: Status)
    }

    init {
        // The token is escaped so it cannot break out of the GraphQL string literal
        query = GraphQLPayload.format(
                "\nmutation RenewSSOToken {\n" +
                        "  renewSSOToken(ssoToken: \"" + ssoToken.replace("\\", "\\\\").replace("\"", "\\\"") + "\") {\n" +
                        "    ...on SSOTokenRenewed{\n" +
                        "      ssoToken\n" +
                        "    }\n" +
                        "    ...on SSOTokenNotRenewed {\n" +
                        "      reason\n" +
                        "    }\n" +
                        "  }\n" +
                        "}\n"
        )
    }

    override fun getRequestName(): String {
        return REQUEST_NAME
    }

    override fun parseResult(response: String): Any? {
        return parse(response)
    }

    override fun getQuery(): String {
        return query
    }

    override fun onSuccess(`object`: Any?) {
        val token = `object` as RenewSSOTokenResponse?

        val newToken = token?.rootResponse?.data?.renewSSOToken?.ssoToken
        if (newToken != null) {
            "SSO token renewed $newToken"
                    .also { callback.onTokenRenewed(newToken) }
        } else {
            // handle failure
            val notGood = token?.rootResponse
                    ?.data
                    ?.renewSSOToken
                    ?.reason

            if (notGood != null) {
                ErrorStatusFactory.renewSsoTokenRequest(notGood)
                        .also { status ->
                            "Failure stats=$status"
                                    .also { callback.onRenewFailed(status) }
                        }
            } else {
                callback.onRenewFailed(CommonStatus.GENERIC_FAILURE)
            }
        }
    }

    override fun onFailure(statusCode: Status?) {
        val stats = statusCode ?: CommonStatus.GENERIC_FAILURE
        Logger.logEvent(
                SignedInFailedWithErrors(
                        com.netflix.cl.model.game.Error(
                                stats.getStatusCode().name,
                                stats.getStatusCode().getValue().toString(),
                                null,
                                null
                        ),
                        AuthType.sso
                )
        )
        callback.onRenewFailed(stats)
    }

    companion object {
        private const val REQUEST_NAME = "RenewSSOTokenRequest"

        /**
         * Converts response string into [RenewSSOTokenResponse], ignoring any exceptions.
         */
      @Suppress("TooGenericExceptionCaught")
      private fun parse(json: String): RenewSSOTokenResponse? {
            return try {
                RenewSSOTokenResponse(json)
            } catch (t: Throwable) {
                // Ignore any exception
                null
            }
        }
    }
}
