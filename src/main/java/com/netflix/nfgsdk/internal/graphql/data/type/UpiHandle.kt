/*
 * Exposes one shared Apollo ObjectType descriptor under the schema name UPIHandle.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UpiHandle {
    companion object {
        private val value = ObjectType(name = "UPIHandle")

        fun type() = value
    }
}
