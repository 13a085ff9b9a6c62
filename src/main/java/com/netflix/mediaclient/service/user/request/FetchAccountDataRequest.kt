/*
 * Fetches the signed-in account with a GraphQL query and hands the result to a callback.
 * serializeRequest composes the query body, and parseResponse converts the reply straight into
 * AccountData. onSuccess and parseMslResponse both expect that type. On success the callback gets
 * a non-null account with CommonStatus.OK. On error it gets null with the failing status, which is
 * also logged as an identity error.
 */
package com.netflix.mediaclient.service.user.request

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.composeJsonRequest
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.json.jsonReader
import com.apollographql.apollo3.api.parseJsonResponse
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.Error
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RefreshType
import com.netflix.mediaclient.service.msl.request.MslRequest
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileConverter
import com.netflix.nfgsdk.internal.graphql.data.AccountQuery
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension
import okio.Buffer

public class FetchAccountDataRequest(responseCallback: ResponseCallback) : MslRequest() {
    fun interface ResponseCallback {
        fun onResult(response: AccountData?, status: Status)
    }

    /**
     * Query built once with 320-sized avatars. The same instance composes the request and parses
     * the reply.
     */
    private val operation = AccountQuery(ProfileAvatarDimension.AVATAR_SIZE_320)
    private var responseCallback: ResponseCallback? = null

    init {
        this.responseCallback = responseCallback
        operation.document()
    }

    @Throws(VolleyError::class)
    private fun parseData(response: String): AccountData {
        try {
            val okioBuffer =
                Buffer().apply {
                    writeUtf8(response)
                }
            var reader = okioBuffer.jsonReader()
            val apolloResponse = operation.parseJsonResponse(
                jsonReader = reader,
                customScalarAdapters = CustomScalarAdapters.Empty
            )

            // A reply with no data or no account field counts as empty. The resulting VolleyError
            // is caught below and wrapped again like any other parse failure.
            return apolloResponse.data?.account?.let {
                ProfileConverter.toAccountInfo(it.accountFields)
            } ?: throw VolleyError("Empty response")
        } catch (throwable: Throwable) {
            throw VolleyError(throwable)
        }
    }

    override fun getQuery(): String = TODO("Not yet implemented")

    override fun parseResponse(response: String): Any {
        return parseData(response)
    }

    override fun parseMslResponse(response: com.netflix.msl.client.values): Any {
        // The !! throws if the parent returns null, and the cast throws if the value is not
        // AccountData, so a failure here is an exception rather than a null result.
        return super.parseMslResponse(response)!! as AccountData
    }

    override fun getOperationName(): String {
        return "FetchAccountDataMSLRequest"
    }

    override fun getRefreshTarget(): Any {
        return RefreshType.REFRESH_ACCOUNT
    }

    override fun serializeRequest(): String {
        return Buffer().run {
            operation.composeJsonRequest(
                jsonWriter = BufferedSinkJsonWriter(this),
                customScalarAdapters = CustomScalarAdapters.Empty
            )

            // Drains the buffer the writer just filled into the request body string.
            readUtf8()
        }
    }

    override fun onSuccess(response: Any) {
        response as AccountData
        responseCallback?.onResult(response, CommonStatus.OK)
    }

    /**
     * Logs the status name and numeric code under the identity error type, then reports a null
     * account with the same status.
     */
    override fun onError(statusCode: Status) {
        Logger.logEvent(
            ErrorOccurred(
                ErrorType.identity,
                Error(statusCode.statusCode.name, statusCode.statusCode.value.toString(), null, null)
            )
        )
        responseCallback?.onResult(null, statusCode)
    }

    public companion object
}
