/*
 * Describes, as Apollo compiled selections, an object read by its required `id` and an optional
 * `directDownload` object whose only selected field is a required `base64Data` string.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.DirectDownloadType
import com.netflix.nfgsdk.internal.graphql.data.type.IdType
import com.netflix.nfgsdk.internal.graphql.data.type.StringType

/**
 * Compiled selection set with a nested `directDownload` field.
 */
internal object DirectDownload {
  /**
   * Inner selections for `directDownload`; when that object is present, `base64Data` must be
   * non-null.
   */
  private val directDownloadSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "base64Data",
                  type = StringType.type.notNull()
          ).build()
  )
  
  /**
   * `directDownload` has no notNull wrapper, so it may come back null, and then it has no
   * sub-fields to read.
   */
  public val selections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "id",
                  type = IdType.type.notNull()
          ).build(),
          CompiledField.Builder(
                  name = "directDownload",
                  type = DirectDownloadType.type
          ).selections(directDownloadSelections).build()
  )
}
