/*
 * Exposes one Apollo ObjectType descriptor naming the GraphQL type AlertDialog.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class AlertDialog {
    companion object {
        val type: ObjectType = ObjectType(
        name = "AlertDialog")    }
}
