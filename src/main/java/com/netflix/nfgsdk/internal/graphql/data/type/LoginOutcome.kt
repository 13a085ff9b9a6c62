/*
 * Describes the GraphQL union LoginOutcome as one shared Apollo UnionType whose possible members
 * are LoginSuccess, LoginFailure and LoginError.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

class LoginOutcome {
    companion object {
        private val value = UnionType(name = "LoginOutcome",
                LoginSuccess.type(),
                LoginFailure.type(),
                LoginError.type()
        )

        fun type() = value
    }
}
