/*
 * Describes, as lists built when the object initializes, what the ngpProgress_deleteSlot mutation
 * selects: a nullable DeleteSlotResult with __typename. Its NGPProgress_SlotConflictError fragment
 * selects a nullable currentSnapshot with the snapshot fragment fields, and its
 * NGPProgress_DeleteSlotSuccess fragment selects slotClientId and lastSnapshotId. The field's one
 * argument gets its name from decode during initialization. Initialization runs top to bottom, so
 * the first init block must have set up decoder state before that list is built.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import android.view.ViewConfiguration
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.fragment.selections.SnapshotFragmentSelections
import com.netflix.nfgsdk.internal.graphql.data.type.DeleteSlotResult
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLID
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLString
import com.netflix.nfgsdk.internal.graphql.data.type.ProgressSnapshot
import com.text.decoding.DecoderState

/**
 * Compiled [CompiledSelection]s for the ngpProgress_deleteSlot field.
 */
object ProgressSelections {
  /**
   * decode subtracts decodeOffset from each table entry it reads; useBytes and useChars choose
   * which input decode uses.
   */
  private var decodeOffset = 0
  private var useBytes = false
  /**
   * Reading this before initDecoder assigns it throws UninitializedPropertyAccessException.
   */
  private lateinit var decodeTable: CharArray
  private var useChars = false
  private var counterBase = 0
  private var counter = 0

  /**
   * Must stay below the field initializers, which would otherwise reset what initDecoder sets, and
   * above deleteSlotFieldSelections, whose initializer calls decode.
   */
  init {
    counter = 1
    initDecoder()
  }

  private val snapshotSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = GraphQLString.type.notNull()
      ).
      build(),
      CompiledFragment.Builder(
        typeCondition = "NGPProgress_Snapshot",
        possibleTypes = listOf("NGPProgress_Snapshot")
      ).
      selections(        SnapshotFragmentSelections.selections()
).build()
  )

  private val currentSnapshotSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "currentSnapshot",
        type = ProgressSnapshot.type
      ).
      selections(        snapshotSelections
).build()
  )

  private val slotFieldSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "slotClientId",
        type = GraphQLID.type.notNull()
      ).
      build(),
      CompiledField.Builder(
        name = "lastSnapshotId",
        type = GraphQLID.type.notNull()
      ).
      build()
  )

  private val deleteSlotSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = GraphQLString.type.notNull()
      ).
      build(),
      CompiledFragment.Builder(
        typeCondition = "NGPProgress_SlotConflictError",
        possibleTypes = listOf("NGPProgress_SlotConflictError")
      ).
      selections(        currentSnapshotSelections
).build(),
      CompiledFragment.Builder(
        typeCondition = "NGPProgress_DeleteSlotSuccess",
        possibleTypes = listOf("NGPProgress_DeleteSlotSuccess")
      ).
      selections(        slotFieldSelections
).build()
  )

  /**
   * The decode key comes from ViewConfiguration.getJumpTapTimeout() shifted right by 16, plus 127,
   * and is computed once. The argument value is an object whose slotClientId and currentSnapshotId
   * entries come from the variables slotName and snapShotId.
   */
  private val deleteSlotFieldSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "ngpProgress_deleteSlot",
        type =         DeleteSlotResult.type
      ).
      arguments(listOf(
        CompiledArgument(decode((ViewConfiguration.getJumpTapTimeout() shr 16) + 127, null, null, "").intern(), mapOf("slotClientId" to CompiledVariable("slotName"), "currentSnapshotId" to CompiledVariable("snapShotId")))
      ))
      .
      selections(deleteSlotSelections).build()
  )

  init {
    val step = counterBase + 53
    counter = step % 128
  }

  public fun selections(): List<CompiledSelection> {
    val first = counterBase + 109
    counter = first % 128
    // The list built during initialization is returned as the same instance every time.
    val list = deleteSlotFieldSelections
    val second = counterBase + 31
    counter = second % 128
    return list
  }

  /** Maps the input, read from its end, through [decodeTable]. */
  private fun decode(key: Int, codes: IntArray?, text: String?, data: String?): String {
    // ISO-8859-1 maps each char to exactly one byte; a null input gives a null array.
    val bytes = data?.toByteArray(Charsets.ISO_8859_1)
    val chars = text?.toCharArray()
    // The loop length and index live in DecoderState, so they are touched only while
    // DecoderState.lock is held.
    synchronized(DecoderState.lock) {
      val table = decodeTable
      val shift = decodeOffset
      // useBytes is checked first, so when both flags are true, as initDecoder leaves them, only
      // the byte branch runs.
      if (useBytes) {
        DecoderState.length = bytes!!.size
        val result = CharArray(DecoderState.length)
        DecoderState.index = 0
        while (DecoderState.index < DecoderState.length) {
          // Output position i takes input element length-1-i: for bytes b0 b1 b2, result[0] comes
          // from b2. Bytes are signed, so values above 127 are negative before key is added.
          result[DecoderState.index] = table[bytes[DecoderState.length - 1 - DecoderState.index] + key] - shift
          DecoderState.index++
        }
        return String(result)
      }
      if (useChars) {
        DecoderState.length = chars!!.size
        val result = CharArray(DecoderState.length)
        DecoderState.index = 0
        while (DecoderState.index < DecoderState.length) {
          // Here key is subtracted from the char code, while the byte branch adds it.
          result[DecoderState.index] = table[chars[DecoderState.length - 1 - DecoderState.index].code - key] - shift
          DecoderState.index++
        }
        return String(result)
      }
      // Reached only when both flags are false; codes must then be non-null.
      DecoderState.length = codes!!.size
      val result = CharArray(DecoderState.length)
      DecoderState.index = 0
      while (DecoderState.index < DecoderState.length) {
        result[DecoderState.index] = table[codes[DecoderState.length - 1 - DecoderState.index] - key] - shift
        DecoderState.index++
      }
      return String(result)
    }
  }

  internal fun initDecoder() {
    useBytes = true
    decodeTable = charArrayOf()
    decodeOffset = 198
    useChars = true
  }
}
