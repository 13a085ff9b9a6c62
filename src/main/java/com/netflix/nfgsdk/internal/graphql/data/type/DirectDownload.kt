/*
 * Declares the DirectDownload object type as an Apollo ObjectType with no implemented interfaces.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

public class DirectDownload {
  public companion object {
    public val type: ObjectType = ObjectType("DirectDownload")
  }
}
