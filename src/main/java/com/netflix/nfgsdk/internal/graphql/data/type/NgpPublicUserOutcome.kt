/*
 * Describes the GraphQL union NGPPublicUserOutcome as one shared Apollo UnionType whose members
 * are NgpPublicUser, NgpPublicUserNotFoundError and NgpPublicUserError.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

class NgpPublicUserOutcome {
    companion object {
        private val value = UnionType(name = "NGPPublicUserOutcome",
                NgpPublicUser.type(),
                NgpPublicUserNotFoundError.type(),
                NgpPublicUserError.type()
        )

        fun type() = value
    }
}
