/*
 * Declares the object type NGPProgress_SlotConflictError, which implements ErrorOutcome, and its
 * schema name keeps the underscore the class name drops.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

public class NGPProgressSlotConflictError {
  public companion object {
    public val type: ObjectType = ObjectType(
      "NGPProgress_SlotConflictError",
      implements = listOf(
        ErrorOutcome.type
      )
    )
  }
}
