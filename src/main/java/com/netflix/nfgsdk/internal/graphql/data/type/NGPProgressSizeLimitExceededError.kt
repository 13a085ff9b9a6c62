/*
 * Declares the object type NGPProgress_SizeLimitExceededError, which implements the ErrorOutcome
 * interface, and nests the UPIConfigurationOutcome union inside it.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.UnionType

public class NGPProgressSizeLimitExceededError {
  public companion object {
    /**
     * The schema name keeps an underscore that the Kotlin class name drops.
     */
    public val type: ObjectType = ObjectType(
      "NGPProgress_SizeLimitExceededError",
      implements = listOf(
        ErrorOutcome.type
      )
    )
  }

  /**
   * Nesting only scopes the Kotlin name, and this union's members are
   * UpiConfigurationOutcomeMember and FeatureUnavailable.
   */
  public class UPIConfigurationOutcome {
    public companion object {
      public val type: UnionType = UnionType(
        "UPIConfigurationOutcome",
        UpiConfigurationOutcomeMember.type,
        FeatureUnavailable.type
      )
    }
  }
}
