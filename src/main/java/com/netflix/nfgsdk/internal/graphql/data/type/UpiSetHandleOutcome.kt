/*
 * Describes the GraphQL union UPISetHandleOutcome as one shared Apollo UnionType: the success type
 * plus moderation, unavailable and validation errors, and those three error types each implement
 * BaseError.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

class UpiSetHandleOutcome {
    companion object {
        private val value = UnionType(name = "UPISetHandleOutcome",
                UpiSetHandleSuccess.type(),
                UpiHandleModerationError.type(),
                UpiHandleUnavailableError.type(),
                UpiHandleValidationError.type()
        )

        fun type() = value
    }
}
