/*
 * Describes the GraphQL object NGPAuthenticatedUser, declared as implementing the interface given
 * by NGPUser.type.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NGPAuthenticatedUser {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPAuthenticatedUser", implements = listOf(NGPUser.type))    }
}
