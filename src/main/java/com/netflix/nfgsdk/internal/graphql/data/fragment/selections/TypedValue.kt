/*
 * Describes, as Apollo compiled selections, an object read as a required `__typename` and an
 * optional string `value`.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.StringType

/**
 * Compiled selection set of a typed `value` field.
 */
internal object TypedValue {
  /**
   * No fragments are attached, so `__typename` is read as a plain field rather than used to choose
   * a branch.
   */
  public val selections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "__typename",
                  type = StringType.type.notNull()
          ).build(),
          CompiledField.Builder(
                  name = "value",
                  type = StringType.type
          ).build()
  )
}
