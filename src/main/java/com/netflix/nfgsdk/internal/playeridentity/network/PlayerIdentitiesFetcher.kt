/*
 * Looks up public identities for a list of player ids with one GraphQL query and turns the
 * response into a result map keyed by player id. Ids are deduplicated when the fetcher is built,
 * and the query runs on the user agent's GraphQL repository only when fetchIdentities is called.
 * Each returned entry is sorted by its type name into OK, NOT_FOUND or UNAVAILABLE, and entries of
 * any other type are left out of the map. A response with errors becomes an error result instead,
 * and a size-limit reason gets its own status.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.apollographql.apollo3.exception.ApolloException
import com.netflix.android.api.player.NetflixPlayerIdentity.GetPlayerIdentitiesResult
import com.netflix.android.api.player.NetflixPlayerIdentity.PlayerIdentityResult
import com.netflix.android.api.player.PlayerIdentityStatus
import com.netflix.android.api.player.RequestStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.PublicUsersOperation
import com.netflix.nfgsdk.internal.graphql.data.type.NGPPublicUser
import com.netflix.nfgsdk.internal.graphql.data.type.NgpPublicUserNotFoundError
import com.netflix.nfgsdk.internal.graphql.data.type.NGPPublicUserLookupError
import com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityImpl

internal class PlayerIdentitiesFetcher(
    private val userAgent: UserAgent,
    ids: List<String>,
) {

    companion object

    /**
     * Duplicate ids collapse to one, so a request for a, a and b sends only a and b.
     */
    private val query = PublicUsersOperation(ids.distinct())

    suspend fun fetchIdentities(): GetPlayerIdentitiesResult {
        // This call sits outside the try, so an ApolloException thrown here is not caught by this
        // method. It propagates to the caller, whose coroutine handler reports ERROR_UNKNOWN.
        val response = userAgent.graphQlRepository.executeQuery(query)
        return try {
            // Throws an ApolloException when the response has errors or no data, which sends
            // control to the catch block that inspects those errors.
            val data = response.dataAssertNoErrors
            val resources = data.ngpPublicUsers
            // A null list is reported as an error rather than as an empty success.
            if (resources == null) {
                createResult(RequestStatus.ERROR_UNKNOWN, "Empty response from server")
            } else {
                // Keys are the ids the server returns. If an id appears twice in the response, the
                // later entry overwrites the earlier one.
                val results = mutableMapOf<String, PlayerIdentityResult>()
                resources.forEach { resource ->

                    when (resource.__typename) {
                        NGPPublicUser.type.name -> {
                            // The typename match is relied on to mean that this fragment is set.
                            val internal = resource.onNGPPublicUser!!
                            val handle = internal.publicIdentity?.handle?.fullHandle
                            // A user who is found but has no full handle is reported as
                            // UNAVAILABLE, with no identity attached.
                            if (handle != null) {
                                val identity = PlayerIdentityImpl(
                                    ucid = internal.id,
                                    publicHandle = handle
                                )
                                results[internal.id] =
                                    PlayerIdentityResult().apply {
                                        playerIdentity = identity
                                        status = PlayerIdentityStatus.OK
                                    }
                            } else {
                                results[internal.id] =
                                    PlayerIdentityResult().apply {
                                        status = PlayerIdentityStatus.UNAVAILABLE
                                    }
                            }
                        }

                        // There is no user record here, so the entry is keyed by the userId
                        // carried in the error.
                        NgpPublicUserNotFoundError.type().name -> {
                            val internal = resource.onNGPPublicUserNotFoundError!!
                            results[internal.userId] =
                                PlayerIdentityResult().apply {
                                    status = PlayerIdentityStatus.NOT_FOUND
                                }
                        }

                        // Lookup failures get the same UNAVAILABLE status as a user with no
                        // handle, so callers cannot tell the two apart.
                        NGPPublicUserLookupError.type.name -> {
                            val internal = resource.onNGPPublicUserLookupError!!
                            results[internal.userId] =
                                PlayerIdentityResult().apply {
                                    status = PlayerIdentityStatus.UNAVAILABLE
                                }
                        }

                        else -> {
                            // Entries of any other type are skipped
                            resource.__typename
                        }
                    }
                }
                // The request as a whole is OK even when every entry is NOT_FOUND or UNAVAILABLE.
                // Ids that the server left out are simply absent from the map.
                GetPlayerIdentitiesResult().apply {
                    status = com.netflix.android.api.player.RequestStatus.OK
                    this.identities = results
                }
            }
        } catch (error: ApolloException) {
            // These defaults apply when the response carries no error list, and they use the
            // exception's own message.
            var status = RequestStatus.ERROR_NETWORK
            var description = error.localizedMessage
            if (!response.errors.isNullOrEmpty()) {
                val errorsInResponse = response.errors!!
                // Only the first error is inspected. Its reason extension decides the status, and
                // its message replaces the description.
                val extensions = errorsInResponse[0].extensions
                val reason = extensions?.get("reason")
                // For example, reason INPUT_EXCEEDED_SIZE_LIMIT gives ERROR_LIMIT_EXCEEDED, while
                // any other reason, or no reason at all, stays ERROR_NETWORK.
                status = if (reason == "INPUT_EXCEEDED_SIZE_LIMIT") {
                    RequestStatus.ERROR_LIMIT_EXCEEDED
                } else {
                    RequestStatus.ERROR_NETWORK
                }
                description = errorsInResponse[0].message
            }
            createResult(status, description)
        }
    }

    private fun createResult(status: RequestStatus, description: String?) =
        GetPlayerIdentitiesResult().apply {
            this.status = status
            this.description = description
        }
}
