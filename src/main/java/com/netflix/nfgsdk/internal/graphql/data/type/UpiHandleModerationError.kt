/*
 * Exposes the shared Apollo ObjectType for UPIHandleModerationError, recorded as implementing the
 * BaseError interface.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UpiHandleModerationError {
    companion object {
        private val value = ObjectType(name = "UPIHandleModerationError", implements = listOf(BaseError.type()))

        fun type() = value
    }
}
