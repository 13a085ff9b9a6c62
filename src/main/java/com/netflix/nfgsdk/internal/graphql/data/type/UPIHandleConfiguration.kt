/*
 * Declares the UPIHandleConfiguration object type as a plain Apollo ObjectType with no interfaces.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

public class UPIHandleConfiguration {
  public companion object {
    public val type: ObjectType = ObjectType("UPIHandleConfiguration")
  }
}
