/*
 * Wraps an Apollo HttpRequest as an MSL Volley request and reports the outcome through a
 * ResponseCallback. On parse, the raw response string becomes a body source and is passed on with
 * status 200 and the request's own headers. A status failure becomes an IOException wrapping a
 * StatusCodeError. Request headers are copied into Volley's header map, and the request body is
 * read out as UTF-8 text for logging.
 */
package com.netflix.nfgsdk.internal.graphql.apollo.request

import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpRequest
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.NetworkRequestPriority
import com.netflix.mediaclient.service.msl.volley.MslVolleyRequest
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSource
import org.json.JSONObject
import java.io.IOException

class ApolloVolleyRequest(private val request: HttpRequest, private val callback: ResponseCallback?) :
    MslVolleyRequest<Any>() {

    override fun logRequestBody(): String? {
        val body = request.body
            ?: throw IllegalStateException("request.body() was null in NetflixApolloVolleyWebClientRequest")

        val buf = Buffer()
        body.writeTo(buf)
        return buf.readUtf8()
    }

    override fun parseResponse(response: String): Any {
        // The status is always the constant 200, and the headers passed are those of the outgoing
        // request. If the callback is null, requireNotNull throws IllegalArgumentException.
        requireNotNull(callback).onResponse(
            200,
            request.headers,
            response.toResponseBody()
            .source()
        )
        return response
    }

    override fun onSuccess(result: Any?) = Unit

    override fun onStatusFailure(status: Status) {
        // When the status has no display message, a fallback message that includes the status code
        // is used.
        val msg = status.getDisplayMessage()
            ?: "Null Status message in NetflixApolloMslVolleyRequest.onFailure with code ${status.getStatusCode()}"
        val arg = StatusCodeError(status.getStatusCode(), msg)
        requireNotNull(callback).onFailure(IOException(arg))
    }

    interface ResponseCallback {
        fun onResponse(
            statusCode: Int,
            headers: List<HttpHeader>,
            bodySource: BufferedSource?
        )

        fun onFailure(e: IOException)
    }

    override fun populateHeaders(headers: MutableMap<String, String>) {
        request.headers.forEach {
            // Null entries are skipped, and a later header with the same name overwrites an
            // earlier one in the map.
            if (it == null) return@forEach

            headers[it.name] = it.value
        }
    }

    override fun getPriority() = NetworkRequestPriority.BROWSE

    override fun getLogJson(): String? {
        // The logged body must parse as a JSON object, or the JSONObject constructor throws.
        return JSONObject(logRequestBody()).toString()
    }

    override fun getName() = "nf_NetflixApolloMslVolleyRequest"

    companion object
}
