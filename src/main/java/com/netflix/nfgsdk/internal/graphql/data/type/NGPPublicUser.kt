package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Describes the GraphQL object NGPPublicUser, declared as implementing the interface given by
 * NGPUser.type.
 */
class NGPPublicUser {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPPublicUser", implements = listOf(NGPUser.type))    }
}
