package com.netflix.nfgsdk.internal.graphql.client.config

import com.apollographql.apollo3.network.http.HttpEngine
import kotlinx.coroutines.CoroutineDispatcher

/**
 * What the GraphQL client is built from: the HTTP engine that carries its requests, the endpoint,
 * the dispatcher requests run on and whether persisted queries are used.
 */
interface GraphQlClientConfig {
    fun engine(): HttpEngine?
    fun requestDispatcher(): CoroutineDispatcher?
    fun persistedQueriesEnabled(): Boolean
    fun endpointUrl(): String?
}
