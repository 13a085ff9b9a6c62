/*
 * Declares a GraphQL union whose possible types are ProfileSwitchOutcomeMember, NGPProfile and
 * NGPProfileSwitchSuccess, each read from its class's companion.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.UnionType

public class NGPProfileSwitchOutcome {
  public companion object {
    public val type: UnionType = UnionType(
      "NGPProfileSwitchOutcome",
      ProfileSwitchOutcomeMember.type,
      NGPProfile.type,
      NGPProfileSwitchSuccess.type
    )
  }
}
