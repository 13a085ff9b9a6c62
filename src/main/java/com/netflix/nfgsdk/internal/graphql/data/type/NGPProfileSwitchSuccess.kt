/*
 * Declares the NGPProfileSwitchSuccess object type, a member of the NGPProfileSwitchOutcome union.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

public class NGPProfileSwitchSuccess {
  public companion object {
    public val type: ObjectType = ObjectType("NGPProfileSwitchSuccess")
  }
}
