/*
 * Describes the GraphQL union NGPProgress_SaveSlotOutcome as one shared Apollo UnionType with
 * seven possible members: SaveSlotSuccess and six other types whose names mark them as errors,
 * failures or limits.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

class NgpProgressSaveSlotOutcome {
    companion object {
        private val value = UnionType(name = "NGPProgress_SaveSlotOutcome",
                SaveSlotSuccess.type(),
                NgpProgressSlotLimitExceededError.type(),
                Failure.type(),
                NgpProgressSlotNotFoundError.type(),
                SaveSlotError.type(),
                SaveSlotFailure.type(),
                UnknownError.type()
        )

        fun type() = value
    }
}
