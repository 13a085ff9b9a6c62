/*
 * Exposes one shared Apollo ObjectType descriptor for the GraphQL root type Mutation.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class Mutation {
    companion object {
        private val value = ObjectType(name = "Mutation")

        fun type() = value
    }
}
