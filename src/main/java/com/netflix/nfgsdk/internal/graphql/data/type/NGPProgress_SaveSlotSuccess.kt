/*
 * Exposes an Apollo ObjectType descriptor naming the GraphQL object NGPProgress_SaveSlotSuccess,
 * with no interfaces.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NGPProgress_SaveSlotSuccess {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPProgress_SaveSlotSuccess")    }
}
