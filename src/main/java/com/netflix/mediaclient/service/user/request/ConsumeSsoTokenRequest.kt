/*
 * Builds an SSO login GraphQL mutation from a token, sends it as a JSON body, and turns the reply
 * into either account data or a failure status for the caller's ResponseCallback. serializeRequest
 * writes the mutation with Apollo's composeJsonRequest. parseResponse turns the raw JSON into the
 * mutation's Data, and onSuccess expects that Data and branches on the reply's __typename.
 * Failures that pass through onError are logged as SSO sign-in failures before the callback sees
 * them. toStatus maps server failure causes onto status codes.
 */
package com.netflix.mediaclient.service.user.request

import android.content.Context
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.composeJsonRequest
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.json.jsonReader
import com.apollographql.apollo3.api.parseJsonResponse
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignedInFailedWithErrors
import com.netflix.cl.model.game.AuthType
import com.netflix.cl.model.game.Error
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Request
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.request.MslRequest
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileConverter
import com.netflix.nfgsdk.internal.graphql.data.NgpSSOLoginMutation
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailure
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSSOLoginSuccess
import okio.Buffer

public class ConsumeSsoTokenRequest(ssoToken: String, context: Context, osdkParams: String?, responseCallback: ResponseCallback) : MslRequest() {

    /**
     * Caller hooks: onSuccess receives the converted account, and onError receives a Status for
     * network, parse or server-reported failures.
     */
    interface ResponseCallback {
        fun onSuccess(request: AccountData)
        fun onError(networkErrorStatus: Status)
    }

    /**
     * Mutation built once per request. serializeRequest and parseData both use this same instance,
     * so the reply is parsed against the operation that was sent. osdkParams may be null and is
     * passed through unchanged.
     */
    private val request = NgpSSOLoginMutation(ssoToken, ProfileAvatarDimension.AVATAR_SIZE_320, osdkParams)
    private var responseCallback: ResponseCallback? = null

    init {
        this.responseCallback = responseCallback
    }

    @Throws(VolleyError::class)
    private fun parseData(response: String): NgpSSOLoginMutation.Data {
        try {
            val okioBuffer =
                Buffer().apply {
                    writeUtf8(response)
                }
            var reader = okioBuffer.jsonReader()
            val apolloResponse = request.parseJsonResponse(
                jsonReader = reader,
                customScalarAdapters = CustomScalarAdapters.Empty
            )

            // A reply with no data, for example one carrying only GraphQL errors, becomes an
            // "Empty response" error. That VolleyError is itself caught below and wrapped again.
            return apolloResponse.data ?: throw VolleyError("Empty response")
        } catch (throwable: Throwable) {
            // Any failure, from bad JSON to adapter errors, reaches the caller only as a
            // VolleyError.
            throw VolleyError(throwable)
        }
    }

    override fun getQuery(): String = TODO("Not yet implemented")

    override fun parseResponse(response: String): Any {
        return parseData(response)
    }

    override fun getOperationName(): String {
        return "ConsumeSsoToken"
    }

    override fun isAuthRequired(): Boolean {
        return true
    }

    override fun serializeRequest(): String {
        // The writer fills this buffer, then readUtf8 drains the whole buffer into the returned
        // request body string.
        return Buffer().run {
            request.composeJsonRequest(
                jsonWriter = BufferedSinkJsonWriter(this),
                customScalarAdapters = CustomScalarAdapters.Empty
            )

            readUtf8()
        }
    }

    override fun onSuccess(response: Any) {
        response as NgpSSOLoginMutation.Data
        val errorDetailResponse = response.ngpSSOLogin
        // A null ngpSSOLogin gives a null type name, which matches neither branch and ends in the
        // generic CONSUME_SSO_TOKEN_FAILURE.
        val errorType = errorDetailResponse?.__typename
        if (errorType == NGPSSOLoginSuccess.type.name) {
            // If the success fragment is absent despite a matching type name, the method returns
            // here and no callback is invoked.
            val errorData = response.ngpSSOLogin?.onNGPSSOLoginSuccess ?: return
            val responseModel: AccountData =
                ProfileConverter.toAccountInfo(errorData.account.accountFields)
            responseCallback?.onSuccess(responseModel)
        } else if (errorType == NgpSsoLoginFailure.type().name) {
            val errorData = response.ngpSSOLogin?.onNGPSSOLoginFailure ?: return
            // Routed through this class's onError rather than the callback, so server-reported
            // failures are logged too.
            onError(toStatus(errorData.cause, errorData.localizedString))
        } else {
            onError(CommonStatus.CONSUME_SSO_TOKEN_FAILURE)
        }
    }

    override fun onError(networkErrorStatus: Status) {
        // Logs the status code's name and its numeric value as a string, tagged as an SSO sign-in,
        // before forwarding the status to the callback.
        Logger.logEvent(
            SignedInFailedWithErrors(
                Error(
                    networkErrorStatus.statusCode.name,
                    networkErrorStatus.statusCode.value.toString(),
                    null,
                    null
                ),
                AuthType.sso
            )
        )
        responseCallback?.onError(networkErrorStatus)
    }

    companion object {
        /**
         * Each of the three listed causes maps to its own status code, and any other cause falls
         * back to USER_SIGNIN_FAILURE_DEFAULT. For example, TOKEN_INVALID yields a Request built
         * with CONSUME_SSO_TOKEN_INVALID.
         */
        fun toStatus(cause: NgpSsoLoginFailureCause, error: NgpSSOLoginMutation.LocalizedString?): Request {
            val status: Request =
                when (cause) {
                    NgpSsoLoginFailureCause.INELIGIBLE ->
                        Request(StatusCode.USER_SIGNIN_FAILURE_INELIGIBLE)

                    NgpSsoLoginFailureCause.TOKEN_INVALID ->
                        Request(StatusCode.CONSUME_SSO_TOKEN_INVALID)

                    NgpSsoLoginFailureCause.APP_UPDATE_REQUIRED ->
                        Request(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED)

                    else ->
                        Request(StatusCode.USER_SIGNIN_FAILURE_DEFAULT)
                }

            // Only when the server supplied a localized string is it passed to values and
            // valueOf(true) called. Otherwise the status carries just its code.
            error?.value?.let {
                status.values(it)
                status.valueOf(true)
            }

            return status
        }
    }
}
