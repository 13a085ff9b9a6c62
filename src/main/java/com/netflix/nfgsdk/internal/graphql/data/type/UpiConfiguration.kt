/*
 * Exposes one shared Apollo ObjectType descriptor under the schema name UPIConfiguration.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UpiConfiguration {
    companion object {
        private val value = ObjectType(name = "UPIConfiguration")

        fun type() = value
    }
}
