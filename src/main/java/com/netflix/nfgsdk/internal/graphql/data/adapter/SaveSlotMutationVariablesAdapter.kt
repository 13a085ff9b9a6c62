/*
 * Writes the save-slot mutation's variables as JSON name/value pairs in a fixed order: slotName,
 * snapShotId, base64Data, crc; reading them back is not supported.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation as SaveSlotMutation

object SaveSlotMutationVariablesAdapter : Adapter<SaveSlotMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation {
        // Variables are only ever sent, so every read throws IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation) {
        writer.name("slotName")
        StringAdapter.toJson(writer, customScalarAdapters, value.slotName)
        writer.name("snapShotId")
        // snapShotId and crc may be null and go out as JSON null, while slotName and base64Data
        // must be non-null strings.
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.snapShotId)
        writer.name("base64Data")
        StringAdapter.toJson(writer, customScalarAdapters, value.base64Data)
        writer.name("crc")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.crc)
    }
}
