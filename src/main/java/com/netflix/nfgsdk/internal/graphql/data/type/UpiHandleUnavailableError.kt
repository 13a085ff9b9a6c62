/*
 * Exposes the shared Apollo ObjectType for UPIHandleUnavailableError, recorded as implementing the
 * BaseError interface.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UpiHandleUnavailableError {
    companion object {
        private val value = ObjectType(name = "UPIHandleUnavailableError", implements = listOf(BaseError.type()))

        fun type() = value
    }
}
