package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Exposes an Apollo ObjectType descriptor naming the GraphQL object type NGPProgress_Slot.
 */
class NGPProgress_Slot {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPProgress_Slot")    }
}
