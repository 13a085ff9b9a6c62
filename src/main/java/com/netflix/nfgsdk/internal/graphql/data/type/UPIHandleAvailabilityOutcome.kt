/*
 * Declares the UPIHandleAvailabilityOutcome union, whose three possible types come from the
 * companions of the UpiHandleAvailability First, Second and Third member classes.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

public class UPIHandleAvailabilityOutcome {
  public companion object {
    public val type: UnionType = UnionType(
      "UPIHandleAvailabilityOutcome",
      UpiHandleAvailabilityFirstMember.type,
      UpiHandleAvailabilitySecondMember.type,
      UpiHandleAvailabilityThirdMember.type
    )
  }
}
