/*
 * Describes the GraphQL union NGPProgress_DeleteSlotOutcome as one shared Apollo UnionType whose
 * four possible members come from the listed types' type() descriptors.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

class NgpProgressDeleteSlotOutcome {
    companion object {
        private val value = UnionType(name = "NGPProgress_DeleteSlotOutcome",
                DeleteSlotSuccess.type(),
                NgpProgressSlotNotFoundError.type(),
                Failure.type(),
                UnknownError.type()
        )

        fun type() = value
    }
}
