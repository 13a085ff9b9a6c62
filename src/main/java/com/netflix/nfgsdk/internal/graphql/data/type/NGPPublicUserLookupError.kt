package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Describes the GraphQL object NGPPublicUserLookupError, declared as implementing the interface
 * given by ErrorInterface.type.
 */
class NGPPublicUserLookupError {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPPublicUserLookupError", implements = listOf(ErrorInterface.type))    }
}
