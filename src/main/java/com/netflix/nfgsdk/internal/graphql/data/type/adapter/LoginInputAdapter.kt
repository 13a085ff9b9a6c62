/*
 * Serialises a LoginInput into the JSON object of GraphQL variables. The adapter only writes, so
 * any attempt to read one back throws.
 */
package com.netflix.nfgsdk.internal.graphql.data.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.optional
import com.netflix.nfgsdk.internal.graphql.data.type.LoginInput

internal object LoginInputAdapter: Adapter<LoginInput> {
  /**
   * Input objects are only ever sent, so parsing one from a response fails with
   * IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): `LoginInput` {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: `LoginInput`,
  ) {
    // userLoginId and password are always written, through the non-null StringAdapter.
    writer.name("userLoginId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userLoginId)
    writer.name("password")
    StringAdapter.toJson(writer, customScalarAdapters, value.password)
    // An Absent countryCode writes no key at all, while Present(null) writes an explicit null, so
    // the receiver can tell an omitted value from a cleared one.
    if (value.countryCode is Optional.Present) {
      writer.name("countryCode")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.countryCode)
    }
  }
}
