/*
 * Keeps a request's retry state, doubling the timeout after each failed attempt and rethrowing the
 * error after two retries. It also holds Apollo JSON adapters that decode and encode the result of
 * a slot-delete operation. DeleteSlotAdapter reads the top-level field and hands its object to
 * DeleteSlotResultAdapter, which reads __typename, rewinds and fills the typed branch that
 * matches. A slot conflict goes to CurrentSnapshotAdapter, whose snapshot is read by
 * SnapshotErrorAdapter, and a success goes to SlotIdsAdapter. The retry count and timeout are
 * per-instance mutable state changed only by retry.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.netflix.android.volley.RetryPolicy
import com.netflix.android.volley.VolleyError
import com.netflix.nfgsdk.internal.graphql.data.fragment.SnapshotAdapters
import com.netflix.nfgsdk.internal.graphql.data.model.CurrentSnapshot
import com.netflix.nfgsdk.internal.graphql.data.model.DeleteSlotError
import com.netflix.nfgsdk.internal.graphql.data.model.NGPProgress_deleteSlot
import com.netflix.nfgsdk.internal.graphql.data.model.OnNGPProgress_DeleteSlotSuccess
import com.netflix.nfgsdk.internal.graphql.data.model.OnNGPProgress_SlotConflictError

/**
 * Default retry policy for requests.
 */
public open class DefaultRetryPolicy @JvmOverloads constructor(
  /** Current timeout in milliseconds. */
  private var currentTimeout: Int = 2500
) :
  RetryPolicy {
  /**
   * Number of retry calls made so far; starts at 0 and only retry raises it.
   */
  private var currentRetryCount: Int = 0
  /**
   * Retries allowed before retry rethrows; with the backoff multiplier of 1.0 below, each retry
   * doubles the timeout.
   */
  private val maxRetryCount: Int = 2

  // Multiplier
  private val backoffMultiplier: Float = 1.0f

  /**
   * Returns the current retry count.
   */
  override fun getCurrentRetryCount(): Int {
    return currentRetryCount
  }

  /**
   * Returns the current timeout.
   */
  override fun getCurrentTimeout(): Int {
    return currentTimeout
  }

  /**
   * Prepares for the next retry by applying a backoff to the timeout.
   * @param error The error of the last attempt.
   */
  @Throws(VolleyError::class)
  override fun retry(error: VolleyError?) {
    // Counting and growing the timeout happen before the limit check, so even the rethrowing call
    // raises both: from 2500 ms the calls give 1/5000, then 2/10000, then 3/20000 and a throw.
    currentRetryCount++
    currentTimeout = (currentTimeout + currentTimeout * backoffMultiplier).toInt()
    // The third call is the first to exceed the limit, so the caller then receives the error
    // passed to that call.
    if (currentRetryCount > maxRetryCount) {
      throw error!!
    }
  }

  /**
   * Formats the class name, hash code, retries so far over the maximum, and the timeout, e.g.
   * "DefaultRetryPolicy: <hash>, 1 / 2 [5000ms]" after one retry from the default.
   */
  public override fun toString(): String {
    return String.format(
      javaClass.simpleName + ": %d, %d / %d [%dms]",
      hashCode(),
      currentRetryCount,
      maxRetryCount,
      currentTimeout
    )
  }

  /**
   * Adapter for the operation's data object, whose single field ngpProgress_deleteSlot may be JSON
   * null.
   */
  object DeleteSlotAdapter : Adapter<DeleteSlotError> {
    private val responseNames: List<String> = listOf("ngpProgress_deleteSlot")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteSlotError {
      var ngpProgressDeleteSlot: NGPProgress_deleteSlot? = null

      while (true) {
        // Reads fields until selectName reports no name from responseNames; obj(true) buffers the
        // nested object so the inner adapter can rewind over it.
        when (reader.selectName(responseNames)) {
          0 -> ngpProgressDeleteSlot = DeleteSlotResultAdapter.obj(true).nullable()
            .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DeleteSlotError(ngpProgressDeleteSlot)
    }

    /**
     * Writes the field name, then the nested object or JSON null, with the same wrapping that
     * fromJson uses.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: DeleteSlotError,
    ) {
      writer.name("ngpProgress_deleteSlot")
      DeleteSlotResultAdapter.obj(true).nullable()
        .toJson(writer, customScalarAdapters, value.ngpProgress_deleteSlot())
    }
  }

  /**
   * Decodes the polymorphic delete result; each typed branch is non-null only when __typename
   * matches that branch's type.
   */
  object DeleteSlotResultAdapter : Adapter<NGPProgress_deleteSlot> {
    private val responseNames: List<String> = listOf("__typename")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): NGPProgress_deleteSlot {
      // The first pass collects only __typename; the branch adapters read the other fields after a
      // rewind.
      var __typename: String? = null
      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A result without __typename throws IllegalStateException, because no branch could be
      // chosen.
      checkNotNull(__typename) {
        "__typename was not found"
      }
      // Each possible type reads the same object again from its start.
      reader.rewind()
      var onNGPProgress_SlotConflictError: OnNGPProgress_SlotConflictError? = null
      if (possibleTypes("NGPProgress_SlotConflictError").evaluate(
          customScalarAdapters.variables(),
          __typename
        )
      ) {
        onNGPProgress_SlotConflictError = CurrentSnapshotAdapter.fromJson(reader, customScalarAdapters)
      }
      // Rewinds again so the success branch also starts at the object's first field, whatever the
      // conflict branch consumed.
      reader.rewind()
      var onNGPProgress_DeleteSlotSuccess: OnNGPProgress_DeleteSlotSuccess? = null
      if (possibleTypes("NGPProgress_DeleteSlotSuccess").evaluate(
          customScalarAdapters.variables(),
          __typename
        )
      ) {
        onNGPProgress_DeleteSlotSuccess = SlotIdsAdapter.fromJson(reader, customScalarAdapters)
      }
      // A __typename that matches neither type yields an object with both branches null.
      return NGPProgress_deleteSlot(
        __typename,
        onNGPProgress_SlotConflictError,
        onNGPProgress_DeleteSlotSuccess
      )
    }

    /**
     * Writes __typename, then the fields of each non-null branch into the same JSON object, so
     * decoding the output selects the same branch.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NGPProgress_deleteSlot,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename())
      if (value.onNGPProgress_SlotConflictError() != null) {
        CurrentSnapshotAdapter.toJson(writer, customScalarAdapters, value.onNGPProgress_SlotConflictError()!!)
      }
      if (value.onNGPProgress_DeleteSlotSuccess() != null) {
        SlotIdsAdapter.toJson(writer, customScalarAdapters, value.onNGPProgress_DeleteSlotSuccess()!!)
      }
    }
  }

  /**
   * Reads the conflict branch's currentSnapshot, which may be null, buffering it so
   * SnapshotErrorAdapter can rewind.
   */
  object CurrentSnapshotAdapter : Adapter<OnNGPProgress_SlotConflictError> {
    private val responseNames: List<String> = listOf("currentSnapshot")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): OnNGPProgress_SlotConflictError {
      var currentSnapshot: CurrentSnapshot? = null
      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> currentSnapshot = SnapshotErrorAdapter.obj(true).nullable()
            .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return OnNGPProgress_SlotConflictError(currentSnapshot)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: OnNGPProgress_SlotConflictError,
    ) {
      writer.name("currentSnapshot")
      SnapshotErrorAdapter.obj(true).nullable()
        .toJson(writer, customScalarAdapters, value.currentSnapshot())
    }
  }

  /**
   * Decodes a snapshot by reading __typename, then rewinding and passing the whole object to
   * SnapshotAdapters.SnapshotAdapter.
   */
  object SnapshotErrorAdapter : Adapter<CurrentSnapshot> {
    private val responseNames: List<String> = listOf("__typename")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): CurrentSnapshot {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A snapshot object lacking __typename throws IllegalStateException before the fragment is
      // read.
      checkNotNull(__typename) {
        "__typename was not found"
      }
      // The fragment reads the same object again from its start.
      reader.rewind()
      val snapshotError = SnapshotAdapters.SnapshotAdapter.fromJson(reader, customScalarAdapters)
      return CurrentSnapshot(
        __typename,
        snapshotError
      )
    }

    /**
     * Writes __typename, then lets the fragment adapter add its own fields to the same object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: CurrentSnapshot,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename())
      SnapshotAdapters.SnapshotAdapter.toJson(writer, customScalarAdapters, value.snapshotError())
    }
  }

  /**
   * Success branch; slotClientId (index 0) and lastSnapshotId (index 1) may arrive in either
   * order.
   */
  object SlotIdsAdapter : Adapter<OnNGPProgress_DeleteSlotSuccess> {
    private val responseNames: List<String> = listOf("slotClientId", "lastSnapshotId")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): OnNGPProgress_DeleteSlotSuccess {
      var slotClientId: String? = null
      var lastSnapshotId: String? = null
      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> slotClientId = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> lastSnapshotId = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A field absent from the object leaves its variable null, so the !! throws
      // NullPointerException here.
      return OnNGPProgress_DeleteSlotSuccess(
        slotClientId!!,
        lastSnapshotId!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: OnNGPProgress_DeleteSlotSuccess,
    ) {
      writer.name("slotClientId")
      StringAdapter.toJson(writer, customScalarAdapters, value.slotClientId())
      writer.name("lastSnapshotId")
      StringAdapter.toJson(writer, customScalarAdapters, value.lastSnapshotId())
    }
  }
}
