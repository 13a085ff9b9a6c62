package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Describes the GraphQL object NGPProgress_SnapshotChecksumError, declared as implementing the
 * interface given by ErrorInterface.type.
 */
class NGPProgress_SnapshotChecksumError {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPProgress_SnapshotChecksumError", implements = listOf(ErrorInterface.type))    }
}
