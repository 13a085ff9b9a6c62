package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Exposes an Apollo ObjectType descriptor naming the GraphQL object type NGPSSOLoginSuccess.
 */
class NGPSSOLoginSuccess {
    companion object {
        val type: ObjectType = ObjectType(
        name = "NGPSSOLoginSuccess")    }
}
