/*
 * Exposes one shared Apollo ObjectType descriptor under the schema name NGPSSOLoginFailure.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NgpSsoLoginFailure {
    companion object {
        private val value = ObjectType(name = "NGPSSOLoginFailure")

        fun type() = value
    }
}
