/*
 * Declares the GraphQL scalar String as a custom scalar mapped to the Kotlin class kotlin.String.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.CustomScalarType

class StringType {
    companion object {
        val type: CustomScalarType = CustomScalarType(name = "String", className = "kotlin.String")
    }
}
