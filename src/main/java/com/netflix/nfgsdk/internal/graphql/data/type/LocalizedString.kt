/*
 * Declares LocalizedString as a GraphQL interface type, and type() returns the same instance as
 * the property.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.InterfaceType

public class LocalizedString {
  public companion object {
    public val type: InterfaceType = InterfaceType("LocalizedString")

    public fun type(): InterfaceType = type
  }
}
