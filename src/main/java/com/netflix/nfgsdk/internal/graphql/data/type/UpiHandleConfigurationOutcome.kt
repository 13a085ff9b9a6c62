/*
 * Describes the GraphQL union UPIHandleConfigurationOutcome as one shared Apollo UnionType with
 * exactly two members: the success type and the error type.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

class UpiHandleConfigurationOutcome {
    companion object {
        private val value = UnionType(name = "UPIHandleConfigurationOutcome",
                UpiHandleConfigurationSuccess.type(),
                UpiHandleConfigurationError.type()
        )

        fun type() = value
    }
}
