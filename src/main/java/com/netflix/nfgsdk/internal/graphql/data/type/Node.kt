/*
 * Exposes one shared Apollo InterfaceType descriptor for the GraphQL interface Node.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.InterfaceType

class Node {
    companion object {
        private val value = InterfaceType(name = "Node")

        fun type() = value
    }
}
