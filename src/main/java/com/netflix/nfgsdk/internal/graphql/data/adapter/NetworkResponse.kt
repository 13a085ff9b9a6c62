/*
 * Holds the status code, body bytes, headers and not-modified flag of one HTTP response, and nests
 * Apollo JSON adapters for SlotsQuery data. SlotsAdapter reads the ngpProgress_slots list and
 * passes each element to SlotEntryAdapter. SlotEntryAdapter reads slotClientId and hands
 * currentSnapshot to SlotIdAdapter, which reads its id. Every field these adapters read is
 * required, so a missing one ends decoding with an exception. The companion logError accepts its
 * arguments and does nothing.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.SlotsQuery

/**
 * Response data of a network request.
 */
open class NetworkResponse {
  /** The entity's HTTP status code.  */
  @JvmField
  var statusCode: Int = 0

  /** Raw data from this response.  */
  @JvmField
  var data: ByteArray? = null

  /** Response headers.  */
  @JvmField
  var responseHeaders: Map<String, String>? = null

  /** True if the response was not modified.  */
  @JvmField
  var notModified: Boolean = false

  /**
   * Decodes the query data; the list is not nullable, and obj() is unbuffered because no element
   * adapter rewinds.
   */
  object SlotsAdapter : Adapter<SlotsQuery.Data> {
    private val responseNames = listOf("ngpProgress_slots")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): SlotsQuery.Data {
      var ngpProgressSlots: List<SlotsQuery.NgpProgress_slot>? = null
      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> ngpProgressSlots = SlotEntryAdapter.obj().list()
            .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the response lacks ngpProgress_slots, this throws NullPointerException; an empty list
      // is kept as is.
      return SlotsQuery.Data(ngpProgressSlots!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SlotsQuery.Data,
    ) {
      writer.name("ngpProgress_slots")
      SlotEntryAdapter.obj().list()
        .toJson(writer, customScalarAdapters, value.ngpProgress_slots)
    }
  }

  object SlotEntryAdapter : Adapter<SlotsQuery.NgpProgress_slot> {
    private val responseNames = listOf("slotClientId", "currentSnapshot")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): SlotsQuery.NgpProgress_slot {
      var slotClientId: String? = null
      var currentSnapshot: SlotsQuery.CurrentSnapshot? = null
      while (true) {
        // selectName gives 0 for slotClientId and 1 for currentSnapshot in whatever order they
        // appear, and any other result stops the loop.
        when (reader.selectName(responseNames)) {
          0 -> slotClientId = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> currentSnapshot = SlotIdAdapter.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required; an absent one throws NullPointerException at the !!.
      return SlotsQuery.NgpProgress_slot(
        slotClientId!!,
        currentSnapshot!!
      )
    }

    /**
     * Writes the fields in the order fromJson lists them, with currentSnapshot as a nested object
     * through SlotIdAdapter.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SlotsQuery.NgpProgress_slot,
    ) {
      writer.name("slotClientId")
      StringAdapter.toJson(writer, customScalarAdapters, value.slotClientId)
      writer.name("currentSnapshot")
      SlotIdAdapter.obj().toJson(writer, customScalarAdapters, value.currentSnapshot)
    }
  }

  /**
   * Reads only the snapshot's id, which must be present or the !! throws.
   */
  object SlotIdAdapter : Adapter<SlotsQuery.CurrentSnapshot> {
    private val responseNames = listOf("id")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): SlotsQuery.CurrentSnapshot {
      var id: String? = null
      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SlotsQuery.CurrentSnapshot(id!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SlotsQuery.CurrentSnapshot,
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
  }

  /**
   * Leaves statusCode at 0, data and headers null, and notModified false.
   */
  constructor()

  /**
   * Constructs a new response for the given HTTP `statusCode`, response `data`,
   * and response `headers`.
   */
  constructor(statusCode: Int, data: ByteArray?, headers: Map<String, String>?, notModified: Boolean) {
    // Assigns the values with no checks, so data and headers may remain null; the two-argument
    // constructor reaches here with status 200 and notModified false.
    this.statusCode = statusCode
    this.data = data
    this.responseHeaders = headers
    this.notModified = notModified
  }

  /**
   * Creates a new success response.
   */
  constructor(data: ByteArray?, headers: Map<String, String>?) : this(200, data, headers, false)

  companion object {
    /** Error logging hook; does nothing. */
    @JvmStatic
    fun logError(error: Throwable?, format: String?, vararg args: Any?) {
    }
  }
}
