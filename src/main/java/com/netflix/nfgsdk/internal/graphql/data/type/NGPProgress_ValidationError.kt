package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Describes the GraphQL object NGPProgress_ValidationError, declared as implementing the interface
 * given by ErrorInterface.type.
 */
class NGPProgress_ValidationError {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPProgress_ValidationError", implements = listOf(ErrorInterface.type))    }
}
