/*
 * Exposes the PublicIdentity ObjectType descriptor, both as the property type and through type().
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class PublicIdentity {
    companion object {
        val type: ObjectType = ObjectType(
        name = "PublicIdentity")
        fun type() = type
    }
}
