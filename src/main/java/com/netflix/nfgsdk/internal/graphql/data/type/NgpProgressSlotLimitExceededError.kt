/*
 * Exposes the shared Apollo ObjectType for NGPProgress_SlotLimitExceededError, recorded as
 * implementing the BaseError interface type.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NgpProgressSlotLimitExceededError {
    companion object {
        private val value = ObjectType(name = "NGPProgress_SlotLimitExceededError", implements = listOf(BaseError.type()))

        fun type() = value
    }
}
