/*
 * Sends GraphQL queries and mutations through the client held by NetflixGraphQlClient. Before each
 * call runs, it adds a Volley priority header and forces HTTP POST. Both operations build the
 * call, decorate it, and then hand execution to a shared helper that awaits the supplied block.
 */
package com.netflix.nfgsdk.internal.graphql.apollo

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.http.HttpMethod
import com.netflix.mediaclient.graphql.apollo.client.NetflixGraphQlClient
import com.netflix.mediaclient.clients.network.volley.priority.VolleyRequestPriority
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import io.reactivex.Observable

class ApolloGraphQLClient(private val netflixApolloClient: NetflixGraphQlClient, destroyObservable: Observable<Unit>) :
    GraphQLClient {

    // Runs the prepared call through the given block and returns its response
    private suspend fun <O : Operation.Data> executeCall(
        call: ApolloCall<O>,
        label: String?,
        block: suspend () -> ApolloResponse<O>
    ): ApolloResponse<O> {
        return block()
    }

    override suspend fun <Q : Query.Data> executeQuery(query: Query<Q>): ApolloResponse<Q> {
        val call = netflixApolloClient.client.query(query)
        // Queries take no priority argument, so the header is fixed to NORMAL's string form. The
        // engine's Volley request later copies every request header onto the outgoing request.
        call.addHttpHeader("X-Netflix-Internal-Volley-Priority", VolleyRequestPriority.NORMAL.toString())
            .httpMethod(HttpMethod.Post)
        return executeCall(call, null) { call.execute() }
    }

    override suspend fun <M : Mutation.Data> executeMutation(
        mutation: Mutation<M>,
        priority: VolleyRequestPriority
    ): ApolloResponse<M> {
        val call = netflixApolloClient.client.mutation(mutation)
        // Mutations let the caller choose the priority, and its toString form goes into the same
        // header that queries use.
        call.addHttpHeader("X-Netflix-Internal-Volley-Priority", priority.toString())
            .httpMethod(HttpMethod.Post)
        return executeCall(call, null) { call.execute() }
    }
}
