/*
 * Exposes an Apollo ObjectType descriptor naming the GraphQL object type UPISetHandleSuccess.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UPISetHandleSuccess {
    companion object {
        val type: ObjectType = ObjectType(
        name = "UPISetHandleSuccess")    }
}
