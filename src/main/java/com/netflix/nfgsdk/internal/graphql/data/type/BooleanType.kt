/*
 * Declares the GraphQL Boolean scalar as an Apollo custom scalar mapped to kotlin.Boolean.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.CustomScalarType

public class BooleanType {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
