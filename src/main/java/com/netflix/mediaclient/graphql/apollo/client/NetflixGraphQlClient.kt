/*
 * Builds one Apollo client from a GraphQlClientConfig at construction time and exposes it as
 * client. Requests go through an HTTP transport that composes requests for the config's endpoint
 * and sends them with the config's engine. Automatic persisted queries are added only when the
 * config enables them. The companion is a Logger tagged "NetflixApolloClient".
 */
package com.netflix.mediaclient.graphql.apollo.client

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.DefaultHttpRequestComposer
import com.apollographql.apollo3.api.http.HttpMethod
import com.apollographql.apollo3.network.http.HttpNetworkTransport
import com.netflix.android.volley.logging.Logger
import com.netflix.nfgsdk.internal.graphql.client.config.GraphQlClientConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

class NetflixGraphQlClient {
    private val config: GraphQlClientConfig
    private val dispatcher: CoroutineDispatcher

    val client: ApolloClient

    @Throws(
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    constructor(config: GraphQlClientConfig) {
        this.config = config
        // A config that supplies no dispatcher gets Dispatchers.IO; GraphQlConfig always supplies
        // none.
        dispatcher = config.requestDispatcher() ?: Dispatchers.IO
        // Both endpointUrl and engine must be non-null, or this throws before any client exists.
        val apolloClient = ApolloClient.Builder()
            .requestedDispatcher(dispatcher)
            .networkTransport(
                HttpNetworkTransport.Builder()
                    .httpRequestComposer(
                        DefaultHttpRequestComposer(
                            config.endpointUrl()!!
                        )
                    )
                    .httpEngine(config.engine()!!)
                    .build()
            )

        // When persisted queries are enabled, both hashed queries and full documents are sent with
        // POST.
        val apolloClientConfigured = if(config.persistedQueriesEnabled()) {
            apolloClient.autoPersistedQueries(
                HttpMethod.Post,
                HttpMethod.Post
            )
        } else {
            apolloClient
        }.build()

        client = apolloClientConfigured
    }

    /**
     * The log methods inherited from Logger have empty bodies, so calls on this companion produce
     * no output.
     */
    companion object : Logger("NetflixApolloClient")
}
