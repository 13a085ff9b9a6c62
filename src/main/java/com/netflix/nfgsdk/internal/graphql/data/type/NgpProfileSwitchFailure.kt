/*
 * Exposes one shared Apollo ObjectType descriptor under the schema name NGPProfileSwitchFailure,
 * which is capitalized differently from the class.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NgpProfileSwitchFailure {
    companion object {
        private val value = ObjectType(name = "NGPProfileSwitchFailure")

        fun type() = value
    }
}
