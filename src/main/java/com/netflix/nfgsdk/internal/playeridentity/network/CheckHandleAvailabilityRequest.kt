/*
 * Asks the GraphQL backend whether one handle is free and reduces the answer to a HandleStatus
 * plus an optional alert. execute builds the query from the constructor's handle and runs it
 * through the user agent's GraphQL repository. It then picks the status from the returned
 * payload's __typename. Apollo failures are mapped to a network or server-internal status rather
 * than thrown.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.apollographql.apollo3.exception.ApolloException
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.UpiHandleAvailabilityQuery
import com.netflix.nfgsdk.internal.graphql.data.type.UPIHandleAvailable
import com.netflix.nfgsdk.internal.graphql.data.type.UpiHandleUnavailableError
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.HandleStatus

class CheckHandleAvailabilityRequest(
    private val userAgent: UserAgent,
    private val handle: String
) {

    suspend fun execute(): Result {
        val apolloQuery = UpiHandleAvailabilityQuery(handle)
        // The call is outside the try, so anything it throws reaches the caller unmapped.
        val apolloResponse = userAgent.graphQlRepository.executeQuery(apolloQuery)
        return try {
            val data = apolloResponse
                .dataAssertNoErrors as UpiHandleAvailabilityQuery.Data
            when {
                // A null payload compares null against the type name, matches no branch and yields
                // Unknown.
                data.upiHandleAvailability?.__typename == UPIHandleAvailable.type.name -> {
                    Result(HandleStatus.Ok)
                }
                data.upiHandleAvailability?.__typename == UpiHandleUnavailableError.type().name -> {
                    Result(HandleStatus.UnavailableError, data.upiHandleAvailability?.onUPIHandleUnavailableError?.alert?.alertFields)
                }
                else -> {
                    // Diagnostic text; it is built but not emitted anywhere
                    "Unknown typename: ${data.upiHandleAvailability?.__typename}"
                    Result(HandleStatus.Unknown)
                }
            }
        } catch (e: ApolloException) {
            // Diagnostic text; it is built but not emitted anywhere
            "ApolloException ${e.localizedMessage}"
            var error = HandleStatus.NetworkError
            // Only the first error's errorType extension is read. "INTERNAL" gives
            // ServerInternalError, while any other value, or no errors at all, keeps NetworkError.
            if (!apolloResponse.errors.isNullOrEmpty()) {
                apolloResponse.errors?.get(0)?.extensions?.get("errorType")?.let {
                    if (it == "INTERNAL") {
                        error = HandleStatus.ServerInternalError
                    }
                }
            }
            Result(error)
        }
    }

    companion object

    data class Result(
        val status: HandleStatus,
        val alert: AlertFields? = null
    )
}
