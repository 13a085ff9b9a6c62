/*
 * Converts Snapshot and its optional DirectDownload to and from JSON. SnapshotAdapter matches keys
 * by index and sends directDownload to DirectDownloadAdapter, wrapped in obj() and nullable(). It
 * builds the Snapshot once the key loop ends. Writing emits the same keys in a fixed order, and
 * the obj wrapper supplies the object brackets.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

class SnapshotAdapters {
    object SnapshotAdapter : Adapter<Snapshot> {
        private val RESPONSE_NAMES = listOf("id", "directDownload")

        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Snapshot {
            var id: String? = null
            var directDownload: Snapshot.DirectDownload? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, adapters)
                    // nullable() turns a JSON null into a Kotlin null, and an absent key leaves
                    // the variable null as well, so directDownload is optional either way while id
                    // is required.
                    1 -> directDownload = DirectDownloadAdapter.obj().nullable().fromJson(reader, adapters)
                    else -> break@loop
                }
            }
            // Example: {"id":"a","directDownload":null} yields Snapshot("a", null); if id is left
            // out, the !! below throws.
            return Snapshot(
                id = id!!,
                directDownload = directDownload
            )
        }

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: Snapshot
        ) {
            writer.name("id")
            StringAdapter.toJson(writer, adapters, value.id)
            writer.name("directDownload")
            // A null directDownload is written as an explicit JSON null under its key rather than
            // being left out.
            DirectDownloadAdapter.obj().nullable().toJson(writer, adapters, value.directDownload)
        }
    }

    object DirectDownloadAdapter : Adapter<Snapshot.DirectDownload> {
        private val RESPONSE_NAMES = listOf("base64Data")

        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Snapshot.DirectDownload {
            var base64Data: String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> base64Data = StringAdapter.fromJson(reader, adapters)
                    else -> break@loop
                }
            }
            // base64Data is kept as the raw string; this adapter does no decoding.
            return Snapshot.DirectDownload(
                base64Data = base64Data!!
            )
        }

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: Snapshot.DirectDownload
        ) {
            writer.name("base64Data")
            StringAdapter.toJson(writer, adapters, value.base64Data)
        }
    }
}
