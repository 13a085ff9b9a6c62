/*
 * Writes a SlotInput as JSON fields: slotName as a required string, and snapShotId as a nullable
 * string that keeps its key when null. Reading is rejected.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.SlotInput

object SlotAdapter : Adapter<SlotInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SlotInput {
    // This input type is only ever sent, so any attempt to parse one fails at once.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SlotInput
  ) {
    writer.name("slotName")
    StringAdapter.toJson(writer, customScalarAdapters, value.slotName)
    writer.name("snapShotId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.snapShotId)
  }
}
