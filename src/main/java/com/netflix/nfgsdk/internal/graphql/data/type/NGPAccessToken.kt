/*
 * Exposes an Apollo ObjectType descriptor naming the GraphQL object type NGPAccessToken.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class NGPAccessToken {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPAccessToken")    }
}
