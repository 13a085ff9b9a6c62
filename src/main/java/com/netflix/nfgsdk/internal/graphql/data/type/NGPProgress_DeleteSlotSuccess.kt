/*
 * Exposes an Apollo ObjectType descriptor naming the GraphQL object NGPProgress_DeleteSlotSuccess,
 * with no interfaces.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NGPProgress_DeleteSlotSuccess {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPProgress_DeleteSlotSuccess")    }
}
