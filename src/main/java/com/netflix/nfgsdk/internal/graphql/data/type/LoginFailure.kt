/*
 * Exposes one shared Apollo ObjectType descriptor for the GraphQL type LoginFailure.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class LoginFailure {
    companion object {
        private val value = ObjectType(name = "LoginFailure")

        fun type() = value
    }
}
