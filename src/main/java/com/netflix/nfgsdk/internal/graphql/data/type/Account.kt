/*
 * Declares the GraphQL object type Account, which implements AccountInterface, and type() returns
 * the same ObjectType instance as the property.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

public class Account {
  public companion object {
    public val type: ObjectType = ObjectType(
      "Account",
      implements = listOf(
        AccountInterface.type
      )
    )

    public fun type(): ObjectType = type
  }
}
