/*
 * Exposes the shared Apollo ObjectType for NGPProgress_SlotNotFoundError, recorded as implementing
 * the BaseError interface.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NgpProgressSlotNotFoundError {
    companion object {
        private val value = ObjectType(name = "NGPProgress_SlotNotFoundError", implements = listOf(BaseError.type()))

        fun type() = value
    }
}
