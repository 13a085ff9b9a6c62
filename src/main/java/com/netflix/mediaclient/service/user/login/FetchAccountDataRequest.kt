/*
 * Performs a password login through the Apollo-generated NgpLoginMutation and returns account info
 * or a failure status through LoginCallback. The init block builds the mutation variables from
 * LoginParams. serializeRequest composes Apollo's JSON request and wraps it with
 * GraphQLPayload.format, and parseResponse decodes the reply against the same operation. onSuccess
 * then branches on the __typename of the ngpLogin result. Login failures and unrecognised results
 * go through onError, which logs a SignedInFailedWithErrors event with AuthType.password and
 * passes a null account to the callback.
 */
package com.netflix.mediaclient.service.user.login

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.composeJsonRequest
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.json.jsonReader
import com.apollographql.apollo3.api.parseJsonResponse
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignedInFailedWithErrors
import com.netflix.cl.model.game.AuthType
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.mediaclient.service.msl.graphql.GraphQLMslRequest
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload
import com.netflix.mediaclient.service.user.AuthFailureError
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileConverter
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData as AccountInfo
import com.netflix.nfgsdk.internal.graphql.data.type.AcquisitionRecaptchaResult
import com.netflix.nfgsdk.internal.graphql.data.type.LoginCredentials
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailure
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.LoginSuccess
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension
import okio.Buffer

/**
 * loginParams is read only while building operation in init and is not kept as a field.
 */
class FetchAccountDataRequest(
    loginParams: LoginParams,
    private val callback: LoginCallback
) : GraphQLMslRequest<NgpLoginMutation.Data>() {

    interface LoginCallback {
        fun onResult(request: AccountInfo?, status: Status)
    }

    /**
     * Assigned once in init and used both to serialize the request and to parse the response, so
     * the variables and the expected response shape always come from one mutation.
     */
    private val operation: NgpLoginMutation

    companion object {
        /**
         * Maps each listed LoginFailureCause to its CommonStatus; any other cause becomes the
         * generic SIGNIN_FAILURE.
         */
        private fun statusFor(reason: LoginFailureCause): Status {
            return when (reason) {
                LoginFailureCause.INCORRECT_USER_LOGIN_ID -> CommonStatus.SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID
                LoginFailureCause.INCORRECT_PASSWORD -> CommonStatus.SIGNIN_FAILURE_INCORRECT_PASSWORD
                LoginFailureCause.INACTIVE_SUBSCRIPTION -> CommonStatus.SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION
                LoginFailureCause.THROTTLING -> CommonStatus.SIGNIN_THROTTLED
                LoginFailureCause.INELIGIBLE -> CommonStatus.SIGNIN_FAILURE_INELIGIBLE
                LoginFailureCause.APP_UPDATE_REQUIRED -> CommonStatus.NGP_ACCESS_APP_UPDATE_REQUIRED
                LoginFailureCause.INCORRECT_PHONE_NUMBER -> CommonStatus.NGP_LOGIN_INCORRECT_PHONE_NUMBER
                LoginFailureCause.UNKNOWN_ERROR -> CommonStatus.NGP_LOGIN_UNKNOWN_ERROR
                else -> CommonStatus.SIGNIN_FAILURE
            }
        }
    }

    init {
        // The first two credential values are passed as given; the third goes through
        // Optional.presentIfNotNull, so a null becomes Absent and is left out of the variables
        // instead of being sent as null.
        val tag = LoginCredentials(
            loginParams.valueOf(),
            loginParams.NetworkError(),
            Optional.presentIfNotNull(loginParams.values())
        )

        // Every recaptcha field is optional in the same way; the third is converted with toInt()
        // before wrapping.
        val options = AcquisitionRecaptchaResult(
            Optional.presentIfNotNull(loginParams.AuthFailureError()),
            Optional.presentIfNotNull(loginParams.ParseError()),
            Optional.presentIfNotNull(loginParams.JSONException().toInt())
        )
        // When `Request$ResourceLocationType`() returns null, the raw value of
        // AuthFailureError.SIZE_320 is used instead, and fromRawValue turns that string into the
        // avatar dimension enum.
        val avatarInput = ProfileAvatarDimension.fromRawValue(
            loginParams.`Request$ResourceLocationType`()?.NetworkError() ?: AuthFailureError.SIZE_320.NetworkError()
        )

        operation = NgpLoginMutation(tag, options, avatarInput)
    }

    override fun operationName() = "FetchAccountDataMSLRequest"

    override fun requestType() = RequestType.LOGIN

    override fun requestBody(): String {
        TODO("Not yet implemented")
    }

    override fun serializeRequest(): String {
        // composeJsonRequest writes the operation's JSON request into the buffer with no custom
        // scalar adapters; readUtf8 drains it, and the result is passed through
        // GraphQLPayload.format.
        val buffer = Buffer()
        operation.composeJsonRequest(BufferedSinkJsonWriter(buffer), CustomScalarAdapters.Empty)
        return GraphQLPayload.format(buffer.readUtf8())
    }

    override fun parseResponse(responseBody: String): NgpLoginMutation.Data {
        return parseLoginData(responseBody)
    }

    override fun onSuccess(loginData: NgpLoginMutation.Data) {
        // A null ngpLogin skips this block and ends in NGP_LOGIN_UNKNOWN_ERROR at the bottom.
        loginData.ngpLogin?.let { error ->
            when (error.__typename) {
                // The typename is compared with the generated type names; a "LoginSuccess" result
                // has its account fields converted by ProfileConverter and is reported with
                // CommonStatus.OK.
                LoginSuccess.type().name -> {
                    val result = error.onLoginSuccess ?: return
                    callback.onResult(
                        ProfileConverter.toAccountInfo(result.account.accountFields),
                        CommonStatus.OK
                    )
                }
                LoginFailure.type().name -> {
                    val failure = error.onLoginFailure ?: return
                    // The cause is mapped by statusFor, for example THROTTLING becomes
                    // SIGNIN_THROTTLED, and then goes through this class's onError so that it is
                    // logged.
                    val status = statusFor(failure.cause)
                    // These values are read but not used further.
                    failure.cause.rawValue
                    error.__typename
                    status.statusCode.name
                    onError(status)
                }
                else -> {
                    error.__typename
                    // Any typename other than the two expected ones is reported as an unknown
                    // login error.
                    onError(CommonStatus.NGP_LOGIN_UNKNOWN_ERROR)
                }
            }
            // Returning here means the trailing onError runs only when ngpLogin is null.
            return
        }
        onError(CommonStatus.NGP_LOGIN_UNKNOWN_ERROR)
    }

    /**
     * The event records the status code's name and its numeric value as a string, and the callback
     * receives a null account together with the status.
     */
    override fun onError(statusCode: Status) {
        Logger.logEvent(
            SignedInFailedWithErrors(
                com.netflix.cl.model.game.Error(
                    statusCode.statusCode.name,
                    statusCode.statusCode.value.toString(),
                    null,
                    null
                ),
                AuthType.password
            )
        )
        callback.onResult(null, statusCode)
    }

    private fun parseLoginData(response: String): NgpLoginMutation.Data {
        try {
            // The body is loaded into an okio Buffer so Apollo's JSON reader can parse it against
            // the same operation.
            val reader = Buffer().writeUtf8(response).jsonReader()
            val apolloResponse = operation.parseJsonResponse(reader, CustomScalarAdapters.Empty)
            // A response with no data, such as one that carries only GraphQL errors, is treated as
            // a failure.
            if (apolloResponse.data == null) {
                throw VolleyError("Empty response")
            }
            return apolloResponse.data!!
        } catch (e: Throwable) {
            throw StatusCodeError(StatusCode.USER_SIGNIN_AUI_DGS_BAD_RESPONSE, e.message)
        }
    }
}
