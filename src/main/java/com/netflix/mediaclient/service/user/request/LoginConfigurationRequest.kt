/*
 * Requests the login configuration and the country list in one GraphQL query, and checks that both
 * came back before passing the parsed response to a callback. The query text is formatted once in
 * init and returned by getQuery. parseResponse builds an NgpLoginConfigurationResponse from the
 * raw reply, and onSuccess expects that object and checks it for missing parts.
 */
package com.netflix.mediaclient.service.user.request

import android.content.Context
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignedInFailedWithErrors
import com.netflix.cl.model.game.AuthType
import com.netflix.cl.model.game.Error
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.request.MslRequest
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError

public class LoginConfigurationRequest(context: Context, responseCallback: ResponseCallback) : MslRequest() {
    interface ResponseCallback {
        fun onError(status: Status)
        fun onSuccess(response: NgpLoginConfigurationResponse)
    }

    private var responseCallback: ResponseCallback? = null
    /**
     * Set once in init; getQuery returns it unchanged.
     */
    private val formattedQuery: String

    init {
        this.responseCallback = responseCallback
        // countries is a top-level field beside ngpLoginConfiguration, so the reply holds two
        // separate roots, and onSuccess checks each one.
        val query = """
query {
  ngpLoginConfiguration {
    flowKey
    recaptchaConfiguration {
      siteKey
      timeoutMs
    }
    userLoginId {
      minLength
      maxLength
      validationPattern
    }
    password {
      minLength
      maxLength
      validationPattern
    }
    customerSupport {
      phoneNumber
    }
  }
    countries {
        phoneCodePrefix
        code
        name {
            value
        }
  }
}
"""

        formattedQuery = GraphQLPayload.format(query)
    }

    override fun getQuery(): String = formattedQuery

    override fun getOperationName(): String = "ngpLoginConfiguration"

    override fun parseResponse(response: String): Any {
        return parseConfig(response)
    }

    override fun onSuccess(response: Any) {
        val acquisitionServerResponse: NgpLoginConfigurationResponse = response as NgpLoginConfigurationResponse
        val acquisitionLoginConfiguration = acquisitionServerResponse.rootResponse?.data?.acquisitionLoginConfiguration
        // A missing login configuration or country list is reported straight to the callback with
        // NGP_LOGIN_CONFIG_RESPONSE_MISSING_DATA. These paths bypass this class's onError, so they
        // are not logged as sign-in failures.
        if (acquisitionLoginConfiguration == null) {
            responseCallback?.onError(CommonStatus.NGP_LOGIN_CONFIG_RESPONSE_MISSING_DATA)
            return
        }
        "NgpLoginConfigurationResponse acquisitionLoginConfiguration=$acquisitionLoginConfiguration"

        if (acquisitionServerResponse.rootResponse?.data?.countries == null) {
            responseCallback?.onError(CommonStatus.NGP_LOGIN_CONFIG_RESPONSE_MISSING_DATA)
            return
        }

        // Reached only when both parts are present. The whole response object is passed on, not
        // just the configuration.
        responseCallback?.onSuccess(acquisitionServerResponse)
    }

    override fun onError(networkErrorStatus: Status) {
        // Logs the failure as a password-type sign-in error before forwarding the same status to
        // the callback.
        Logger.logEvent(
            SignedInFailedWithErrors(
                Error(networkErrorStatus.statusCode.name, networkErrorStatus.statusCode.value.toString(), null, null),
                AuthType.password
            )
        )
        responseCallback?.onError(networkErrorStatus)
    }

    companion object {
        @Throws(StatusCodeError::class)
        private fun parseConfig(response: String): NgpLoginConfigurationResponse {
            "raw response: $response"
            // Any exception from building the response becomes a StatusCodeError carrying
            // NGP_LOGIN_CONFIG_BAD_RESPONSE and the original message, so callers see one error
            // type for all parse failures.
            return try {
                NgpLoginConfigurationResponse(response)
            } catch (throwable: Throwable) {
                throw StatusCodeError(StatusCode.NGP_LOGIN_CONFIG_BAD_RESPONSE, throwable.message)
            }
        }
    }
}
