/*
 * Builds an ngpCheckAccess GraphQL mutation from a play token, an optional gamer access token and
 * a locale, then handles its result. The body is built once in init and kept in requestBody.
 * parseResponse turns the raw response text into a GamingAccessResponse bound to gameAppContext,
 * and JSON syntax errors become VolleyError. onSuccess passes that object to responseCallback;
 * onFailure first logs an identity ErrorOccurred event for the status code, then forwards the
 * status to the same callback.
 */
package com.netflix.mediaclient.service.user.request.gaming

import com.google.gson.JsonSyntaxException
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.mediaclient.service.msl.graphql.GraphQLPayload
import com.netflix.mediaclient.service.msl.request.GraphQLRequest
import com.netflix.mediaclient.service.webclient.model.leafs.game.GamingAccessResponse
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.session.Callback

class CheckGamingAccessRequest(
    private val responseCallback: Callback,
    ngpToken: String,
    gamerToken: String?,
    locale: String?,
    private val gameAppContext: PlatformClientContext
) : GraphQLRequest() {

    private val requestBody: String

    init {
        // A null gamer token becomes an empty string, so the mutation still sends a
        // gamerAccessToken argument, just empty.
        var gamerAccessToken = gamerToken ?: ""
        // Values are escaped before being placed inside GraphQL string literals; a null locale is written as "null".
        val query = "\n" + """
        mutation NgpCheckAccess {
          ngpCheckAccess(ngpPlayToken: "${escapeGraphQlString(ngpToken)}", gamerAccessToken: "${escapeGraphQlString(gamerAccessToken)}") {
            ... on NGPAccess {
              renewedAccessToken {
                token
              }
              limits {
                ... on NGPLimits {
                  ngpToken
                }
                ... on NGPLimitsExceededError {
                  reason,
                  localizedString {
                    value(locale:"${escapeGraphQlString(locale.toString())}")
                  }
                }
              }
            }
            ... on NGPAccessDeniedError {
              action,
              localizedString {
                   value(locale:"${escapeGraphQlString(locale.toString())}")
              }
            }
          }
        }
        """.trimIndent() + "\n"

        this.requestBody = GraphQLPayload.format(query)
    }

    /**
     * Backslashes are doubled first so the backslashes added for quotes are not doubled again: a"b
     * becomes a\"b, whereas escaping quotes first would give a\\"b and close the literal early.
     */
    private fun escapeGraphQlString(value: String): String =
        value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

    override fun getErrorMessage(): String {
        return requestBody
    }

    @Throws(VolleyError::class)
    private fun parseGamingAccessResponse(response: String?): GamingAccessResponse {
        try {
            // A null response fails at the !! with a NullPointerException that is not wrapped;
            // only JsonSyntaxException becomes a VolleyError.
            return GamingAccessResponse(response!!, gameAppContext)
        } catch (e: JsonSyntaxException) {
            throw VolleyError(e)
        }
    }

    override fun parseResponse(response: String?): GamingAccessResponse {
        return parseGamingAccessResponse(response)
    }

    override fun getRequestType(): RequestType = RequestType.SESSION

    override fun getOperationName(): String? = "CheckGamingAccessRequest"

    override fun onSuccess(response: Any?) {
        // The cast expects the GamingAccessResponse built by parseResponse; any other type throws
        // ClassCastException.
        responseCallback.onSuccess(response as GamingAccessResponse)
    }

    override fun onFailure(statusCode: Status) {
        // The event carries the status code's name and its numeric value as text, with the last
        // two fields null; it is logged before the callback hears of the failure.
        Logger.logEvent(
            ErrorOccurred(
                ErrorType.identity,
                com.netflix.cl.model.game.Error(
                    statusCode.getStatusCode().name,
                    statusCode.getStatusCode().getValue().toString(),
                    null,
                    null
                )
            )
        )
        responseCallback.onFailure(statusCode)
    }
}
