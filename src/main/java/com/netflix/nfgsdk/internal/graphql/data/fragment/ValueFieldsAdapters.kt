/*
 * Reads and writes ValueFields, which holds a type name and an optional string value, by matching
 * keys against RESPONSE_NAMES.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

class ValueFieldsAdapters {
  object ValueFieldsAdapter : Adapter<ValueFields> {
    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ValueFields {
      var __typename: String? = null
      var value: String? = null

      loop@while (true) {
        // selectName returns the key's position in RESPONSE_NAMES, so 0 is __typename and 1 is
        // value.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, adapters)
          // NullableStringAdapter accepts a JSON null and leaves value null; a missing __typename
          // instead throws at the !! below.
          1 -> value = NullableStringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }
      return ValueFields(
        __typename = __typename!!,
        value = value
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: ValueFields) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)

      writer.name("value")
      NullableStringAdapter.toJson(writer, adapters, value.value)
    }

    /**
     * Declared after the methods, but it is set up when the object is initialised, so it is ready
     * before fromJson can run.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "value")
  }
}
