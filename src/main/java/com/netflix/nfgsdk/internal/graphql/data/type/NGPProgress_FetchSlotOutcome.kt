/*
 * Describes the GraphQL union NGPProgress_FetchSlotOutcome, whose possible members are
 * NGPProgress_Slot, FetchSlotOutcomeMember and NGPProgress_ValidationError, listed after the name.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

class NGPProgress_FetchSlotOutcome {
    companion object {
        val type: UnionType = UnionType(
        name = "NGPProgress_FetchSlotOutcome", NGPProgress_Slot.type, FetchSlotOutcomeMember.type, NGPProgress_ValidationError.type)    }
}
