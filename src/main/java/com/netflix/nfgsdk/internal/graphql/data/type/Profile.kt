package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Describes the GraphQL object Profile, declared as implementing the interface given by
 * NGPUser.type.
 */
class Profile {
    companion object {
        val type: ObjectType = ObjectType(
        name = "Profile", implements = listOf(NGPUser.type))    }
}
