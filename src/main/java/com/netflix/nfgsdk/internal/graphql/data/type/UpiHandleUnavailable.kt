/*
 * Exposes the shared Apollo ObjectType for UPIHandleUnavailable, recorded as implementing the
 * BaseError interface.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UpiHandleUnavailable {
    companion object {
        private val value = ObjectType(name = "UPIHandleUnavailable", implements = listOf(BaseError.type()))

        fun type() = value
    }
}
