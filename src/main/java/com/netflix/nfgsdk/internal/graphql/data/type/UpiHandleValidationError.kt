/*
 * Exposes the shared Apollo ObjectType for UPIHandleValidationError, recorded as implementing the
 * BaseError interface.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UpiHandleValidationError {
    companion object {
        private val value = ObjectType(name = "UPIHandleValidationError", implements = listOf(BaseError.type()))

        fun type() = value
    }
}
