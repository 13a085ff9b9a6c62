/*
 * Submits a handle change through a GraphQL mutation and reduces the reply to a HandleStatus, plus
 * the saved handle on success or an alert on rejection. execute sends the mutation through the
 * user agent's GraphQL repository and branches on the payload's __typename. Success, moderation,
 * unavailable and validation results each get their own status, and any other or missing type
 * becomes Unknown. Apollo exceptions become NetworkError, or ServerInternalError when the first
 * GraphQL error is tagged INTERNAL.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.apollographql.apollo3.exception.ApolloException
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.UpiSetHandleMutation
import com.netflix.nfgsdk.internal.graphql.data.type.UpiHandleValidationError
import com.netflix.nfgsdk.internal.graphql.data.type.UpiHandleUnavailableError
import com.netflix.nfgsdk.internal.graphql.data.type.UpiHandleModerationError
import com.netflix.nfgsdk.internal.graphql.data.type.UPISetHandleSuccess
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.HandleStatus

class SetHandleRequest(
    private val userAgent: UserAgent,
    private val handle: String
) {

    suspend fun execute(): Result {
        val apolloQuery = UpiSetHandleMutation(handle)
        // Because this call is outside the try, a throw from the mutation call itself propagates
        // to the caller.
        val apolloResponse = userAgent.graphQlRepository.executeMutation(apolloQuery)
        return try {
            val data = apolloResponse
                .dataAssertNoErrors as UpiSetHandleMutation.Data
            when {
                data.upiSetHandle?.__typename == UPISetHandleSuccess.type.name -> {
                    // Only the success branch fills handle. The error branches pass alert by name,
                    // so handle stays null.
                    Result(HandleStatus.Ok, data.upiSetHandle?.onUPISetHandleSuccess?.handle)
                }
                data.upiSetHandle?.__typename == UpiHandleModerationError.type().name -> {
                    Result(HandleStatus.ModerationError, alert = data.upiSetHandle?.onUPIHandleModerationError?.alert?.alertFields)
                }
                data.upiSetHandle?.__typename == UpiHandleUnavailableError.type().name -> {
                    Result(HandleStatus.UnavailableError, alert = data.upiSetHandle?.onUPIHandleUnavailableError?.alert?.alertFields)
                }
                data.upiSetHandle?.__typename == UpiHandleValidationError.type().name -> {
                    Result(HandleStatus.ValidationError, alert = data.upiSetHandle?.onUPIHandleValidationError?.alert?.alertFields)
                }
                else -> {
                    // Diagnostic text; it is built but not emitted anywhere
                    "Unknown typename: ${data.upiSetHandle?.__typename}"
                    Result(HandleStatus.Unknown)
                }
            }
        } catch (e: ApolloException) {
            // Diagnostic text; it is built but not emitted anywhere
            "ApolloException${e.localizedMessage}"
            var error = HandleStatus.NetworkError
            if (!apolloResponse.errors.isNullOrEmpty()) {
                apolloResponse.errors?.get(0)?.extensions?.get("errorType")?.let {
                    // For example, errors[0].extensions = {errorType: "INTERNAL"} gives
                    // ServerInternalError, while "BAD_REQUEST" stays NetworkError.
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
        val handle: UpiSetHandleMutation.Handle? = null,
        val alert: AlertFields? = null
    )
}
