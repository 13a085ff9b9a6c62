/*
 * Exposes one shared Apollo ObjectType descriptor for the GraphQL type LoginSuccess.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class LoginSuccess {
    companion object {
        private val value = ObjectType(name = "LoginSuccess")

        fun type() = value
    }
}
