/*
 * Declares the FeatureUnavailable object type, which the UPIConfigurationOutcome union lists as a
 * member.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

public class FeatureUnavailable {
  public companion object {
    public val type: ObjectType = ObjectType("FeatureUnavailable")
  }
}
