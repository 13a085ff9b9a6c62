/*
 * Exposes an Apollo ObjectType descriptor naming the GraphQL object type UPIHandleAvailable.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class UPIHandleAvailable {
    companion object {
        val type: ObjectType = ObjectType(
        name = "UPIHandleAvailable")    }
}
