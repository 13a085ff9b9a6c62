/*
 * Serialises a TokenDurationInput into GraphQL variable JSON. Each of token, error and durationMs
 * is written only when its Optional is Present, and reading is unsupported and throws. The key for
 * error is not a literal: decode rebuilds it at write time from the key fields that initKeys fills
 * in during init, so those fields must be set before any toJson call. Each public entry point also
 * updates flowState and flowCounter around its call to readValue or writeValue.
 */
package com.netflix.nfgsdk.internal.graphql.data.type.adapter

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.optional
import com.netflix.nfgsdk.internal.graphql.data.type.TokenDurationInput
import com.strings.decoder.DecoderState

internal object TokenDurationInputAdapter: Adapter<TokenDurationInput> {
  // Tables and offsets used to rebuild the encoded field name
  private var lengthOffset : Int = 0
  private var indexBase : Int = 0
  private var keyShorts : ShortArray? = null
  private var keyBytes : ByteArray? = null
  private var charBase : Int = 0

  // Control-flow counters; the trap branches that test them are not taken
  private var flowCounter : Int = 0
  private var flowState : Int = 0

  init {
    flowState = 1
    initKeys()
    val next = flowCounter + 71
    flowState = next % 128
  }

  /**
   * Fills the fields decode reads. indexBase exactly cancels the constant that writeValue
   * subtracts from start, and charBase offsets the constant it passes as firstChar.
   */
  internal fun initKeys() {
    charBase = 255109164
    keyBytes = byteArrayOf(1, -15, -21, -18, -5)
    indexBase = 526797283
    lengthOffset = 4
  }

  // Rebuilds a string by walking the key table backwards, xoring each entry
  private fun decode(lengthSeed: Int, shift: Short, firstChar: Int, xorKey: Byte, start: Int): String {
    // Every working value lives in the shared DecoderState, so the whole rebuild runs under its
    // lock; without the lock, two threads could interleave index, key and previous.
    return synchronized(DecoderState.lock) {
      val builder = StringBuilder()
      // A computed length of -1 means the real length is stored in the table at indexBase + start.
      // For example, with a positive elapsedRealtimeNanos, writeValue passes lengthSeed 1 - 6 =
      // -5, and -5 + lengthOffset 4 = -1.
      var length = lengthSeed + lengthOffset
      val fromTable = if (length == -1) 1 else 0
      if (fromTable != 0) {
        // keyBytes takes precedence, and keyShorts is read only when keyBytes is null; initKeys
        // sets only keyBytes.
        length = if (keyBytes != null) {
          (keyBytes!![indexBase + start] + lengthOffset).toByte().toInt()
        } else {
          (keyShorts!![indexBase + start] + lengthOffset).toShort().toInt()
        }
      }
      // A length of zero or less yields an empty string. Otherwise the first character is
      // firstChar + charBase, and each later character is the previous one plus the table entry,
      // shifted and then xored with the key, while index walks backwards through the table.
      if (length > 0) {
        DecoderState.index = start + length - 2 + indexBase + (if (fromTable != 0) 1 else 0)
        DecoderState.key = xorKey
        DecoderState.current = (firstChar + charBase).toChar()
        builder.append(DecoderState.current)
        DecoderState.previous = DecoderState.current
        DecoderState.count = 1
        while (DecoderState.count < length) {
          if (keyBytes != null) {
            val encoded = keyBytes!![DecoderState.index--]
            DecoderState.current = DecoderState.previous + ((encoded + shift).toByte().toInt() xor DecoderState.key.toInt())
          } else {
            val encoded = keyShorts!![DecoderState.index--]
            DecoderState.current = DecoderState.previous + ((encoded + shift).toShort().toInt() xor DecoderState.key.toInt())
          }
          builder.append(DecoderState.current)
          DecoderState.previous = DecoderState.current
          DecoderState.count++
        }
      }
      builder.toString()
    }
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TokenDurationInput {
    val next = flowState + 99
    flowCounter = next % 128
    val passed = if (next % 2 != 0) 0 else 1
    val e = readValue(reader, customScalarAdapters)
    if (passed != 1) {
      1 / 0
    }
    return e
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TokenDurationInput) {
    val entry = flowState + 77
    flowCounter = entry % 128
    writeValue(writer, customScalarAdapters, value)
    val exit = flowState + 115
    flowCounter = exit % 128
    if ((if (exit % 2 != 0) 6 else 20) != 6) {
      return
    }
    val missing: Array<Any>? = null
    missing!!.size
  }

  /**
   * As with other input types, parsing a TokenDurationInput from a response is rejected.
   */
  private fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TokenDurationInput {
    throw IllegalStateException("Input type used in output position")
  }

  private fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TokenDurationInput) {
    // An Absent field is omitted entirely, while Present(null) writes an explicit null.
    if (value.token is Optional.Present) {
      writer.name("token")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.token)
      val next = flowCounter + 69
      flowState = next % 128
    }
    if (value.error is Optional.Present) {
      // Each argument to decode is built from a clock or view-configuration call combined with a
      // constant, and the resulting name is interned before it goes to writer.name.
      val nanos = SystemClock.elapsedRealtimeNanos()
      val lengthSeed = (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) - 6
      val shift = (18 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toShort()
      val realtime = SystemClock.elapsedRealtime()
      val friction = ViewConfiguration.getScrollFriction()
      writer.name(decode(
        lengthSeed,
        shift,
        -255109062 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1),
        (1 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toByte(),
        View.resolveSizeAndState(0, 0, 0) - 526797283
      ).intern())
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.error)
      val next = flowCounter + 67
      flowState = next % 128
    }
    // durationMs is written last, after token and error, so the key order in the JSON follows the
    // order of this method.
    if (value.durationMs is Optional.Present) {
      writer.name("durationMs")
      NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.durationMs)
    }
  }
}
