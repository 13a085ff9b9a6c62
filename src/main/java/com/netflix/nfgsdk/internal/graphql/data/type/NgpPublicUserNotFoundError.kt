/*
 * Exposes the shared Apollo ObjectType for NGPPublicUserNotFoundError, recorded as implementing
 * the BaseError interface.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NgpPublicUserNotFoundError {
    companion object {
        private val value = ObjectType(name = "NGPPublicUserNotFoundError", implements = listOf(BaseError.type()))

        fun type() = value
    }
}
