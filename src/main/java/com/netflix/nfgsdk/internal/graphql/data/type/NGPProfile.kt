/*
 * Declares the NGPProfile object type, one of the NGPProfileSwitchOutcome union members.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

public class NGPProfile {
  public companion object {
    public val type: ObjectType = ObjectType("NGPProfile")
  }
}
