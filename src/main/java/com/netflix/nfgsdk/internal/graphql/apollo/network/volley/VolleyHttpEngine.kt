/*
 * Adapts Apollo's HttpEngine contract to a Volley-based sender. Each request is wrapped in an
 * ApolloVolleyRequest and queued on DataRequestSender, and the suspended coroutine waits until
 * that request's callback fires. The response callback resumes with an HttpResponse built from the
 * status, headers and body. The failure callback resumes with an ApolloNetworkException wrapping
 * the IOException, and cancelling the coroutine cancels the queued Volley request.
 */
package com.netflix.nfgsdk.internal.graphql.apollo.network.volley

import android.content.Context
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.apollographql.apollo3.network.http.HttpEngine
import com.netflix.mediaclient.service.data.DataRequestSender
import com.netflix.nfgsdk.internal.graphql.apollo.request.ApolloVolleyRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.BufferedSource
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class VolleyHttpEngine(
    private val context: Context,
    private val dataRequestSender: DataRequestSender,
) : HttpEngine {

    override suspend fun execute(request: HttpRequest): HttpResponse =
        suspendCancellableCoroutine { continuation ->
            val cb = object : ApolloVolleyRequest.ResponseCallback {
                override fun onResponse(
                    statusCode: Int,
                    headers: List<HttpHeader>,
                    bodySource: BufferedSource?,
                ) {
                    // A missing body cannot form an HttpResponse, so the coroutine fails with a
                    // NullPointerException naming the status code instead of resuming normally.
                    if (bodySource == null) {
                        continuation.resumeWithException(NullPointerException("bodySource was null, statusCode = $statusCode"))
                    } else {
                        continuation.resume(
                            HttpResponse.Builder(statusCode)
                                .body(bodySource)
                                .addHeaders(headers)
                                .build(),
                        )
                    }
                }

                override fun onFailure(e: IOException) {
                    continuation.resumeWithException(
                        ApolloNetworkException(
                            "Failed to execute GraphQL http network request",
                            e,
                        ),
                    )
                }
            }

            val mslVolleyReq = ApolloVolleyRequest(request = request, callback = cb)
            dataRequestSender.addRequest(mslVolleyReq)

            // Cancelling the awaiting coroutine also cancels the queued Volley request.
            continuation.invokeOnCancellation { mslVolleyReq.cancel() }
        }

    /**
     * The engine holds no resources of its own to release.
     */
    override fun dispose() = Unit
}
