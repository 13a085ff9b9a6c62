package com.netflix.nfgsdk.internal.graphql.client

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.netflix.mediaclient.clients.network.volley.priority.VolleyRequestPriority

/**
 * Sends GraphQL operations to the SDK's backend. A mutation goes at NORMAL priority unless the
 * caller names another.
 */
interface GraphQLClient {
    suspend fun <Q : Query.Data> executeQuery(query: Query<Q>): ApolloResponse<Q>

    suspend fun <M : Mutation.Data> executeMutation(
        mutation: Mutation<M>,
        priority: VolleyRequestPriority = VolleyRequestPriority.NORMAL
    ): ApolloResponse<M>
}
