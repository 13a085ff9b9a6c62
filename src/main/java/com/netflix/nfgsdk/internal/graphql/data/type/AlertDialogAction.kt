/*
 * Exposes an Apollo InterfaceType descriptor naming the GraphQL interface AlertDialogAction.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.InterfaceType

class AlertDialogAction {
    companion object {
        val type: InterfaceType = InterfaceType(name = "AlertDialogAction")    }
}
