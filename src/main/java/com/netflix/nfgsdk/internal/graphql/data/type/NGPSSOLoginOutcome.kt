/*
 * Declares the NGPSSOLoginOutcome union with two possible types, taken from the companions of
 * SsoLoginOutcomeFirseMember and SsoLoginOutcomeSecondMember.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

public class NGPSSOLoginOutcome {
  public companion object {
    public val type: UnionType = UnionType(
      "NGPSSOLoginOutcome",
      SsoLoginOutcomeFirstMember.type,
      SsoLoginOutcomeSecondMember.type
    )
  }
}
