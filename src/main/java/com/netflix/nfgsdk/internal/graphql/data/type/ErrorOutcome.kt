/*
 * Declares ErrorOutcome as a GraphQL interface type, and nests the FeatureConfigurationUnavailable
 * object type inside it.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.InterfaceType
import com.apollographql.apollo3.api.ObjectType

public class ErrorOutcome {
  public companion object {
    public val type: InterfaceType = InterfaceType("ErrorOutcome")
  }

  /**
   * Nesting only scopes the Kotlin name, and the ObjectType below lists no implemented interfaces.
   */
  public class FeatureConfigurationUnavailable {
    public companion object {
      public val type: ObjectType = ObjectType("FeatureConfigurationUnavailable")
    }
  }
}
