/*
 * Defines an Apollo mutation that sends one required handle variable and parses the reply into a
 * typed Data tree. serializeVariables writes the variable through the generated variables adapter,
 * and adapter() reads the JSON response back into Data. The reply is a union: UpiSetHandle always
 * carries __typename, plus one nullable member for each inline fragment in OPERATION_DOCUMENT.
 * Those members are one success case and three error cases. rootField pairs a name built by decode
 * with MutationType and the generated selections. decode shares DecodeState.index with other
 * callers under DecodeState.lock.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledType
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.UpiSetHandleMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.UpiSetHandleMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.graphql.data.selections.UpiSetHandleMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.strings.codec.DecodeState

/**
 * GraphQL mutation that sets the UPI handle.
 */
public data class UpiSetHandleMutation(
  public val handle: String,
) : Mutation<UpiSetHandleMutation.Data> {
  /**
   * Returns the generated response adapter for Data, wrapped by obj() so it reads a JSON object.
   */
  public override fun adapter(): Adapter<Data> = UpiSetHandleMutation_ResponseAdapter.Data.obj()

  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  /**
   * Writes the handle property as the $handle variable declared in OPERATION_DOCUMENT.
   */
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = UpiSetHandleMutation_VariablesAdapter.serializeVariables(writer, customScalarAdapters, this)

  public override fun rootField(): CompiledField {
    // The field name comes from decode and is interned, so equal names share one String instance.
    val builder = CompiledField.Builder(name = decode((MotionEvent.axisFromString("") + 1).toChar(),
        4 - View.combineMeasuredStates(0, 0), KeyEvent.normalizeMetaState(0)).intern(), type = MutationType.type
        as CompiledType)
    return builder
        .selections(UpiSetHandleMutationSelections.root)
        .build()
  }

  public data class Data(
    public val upiSetHandle: UpiSetHandle?,
  ) : Mutation.Data

  /**
   * Which of the four on… members is non-null follows from __typename; the others stay null.
   */
  public data class UpiSetHandle(
    public val __typename: String,
    public val onUPISetHandleSuccess: OnUPISetHandleSuccess?,
    public val onUPIHandleValidationError: OnUPIHandleValidationError?,
    public val onUPIHandleModerationError: OnUPIHandleModerationError?,
    public val onUPIHandleUnavailableError: OnUPIHandleUnavailableError?,
  )

  public data class OnUPISetHandleSuccess(
    public val handle: Handle?,
  )

  public data class Handle(
    public val __typename: String,
    public val fullHandle: String?,
  )

  public data class OnUPIHandleValidationError(
    public val __typename: String,
    public val alert: Alert?,
  )

  /**
   * Alert, Alert1 and Alert2 have the same shape, but each is bound to a different error fragment,
   * so they are separate types.
   */
  public data class Alert(
    public val __typename: String,
    public val alertFields: AlertFields,
  )

  public data class OnUPIHandleModerationError(
    public val __typename: String,
    public val alert: Alert1?,
  )

  public data class Alert1(
    public val __typename: String,
    public val alertFields: AlertFields,
  )

  public data class OnUPIHandleUnavailableError(
    public val __typename: String,
    public val alert: Alert2?,
  )

  public data class Alert2(
    public val __typename: String,
    public val alertFields: AlertFields,
  )

  public companion object {
    public const val OPERATION_ID: String = "fe304fcb786eec7c0bf52c29e06961582d9ffc6beb6cb4eb3728e69b90ca934b"

    /**
     * The fragment definitions at the end are needed because the error branches spread
     * alertFields, and alertFields in turn spreads localizedStringFields.
     */
    public const val OPERATION_DOCUMENT: String =
        "mutation upiSetHandle(\$handle: String!) { upiSetHandle(handle: \$handle) { __typename ... on UPISetHandleSuccess { handle { __typename fullHandle } } ... on UPIHandleValidationError { __typename alert { __typename ...alertFields } } ... on UPIHandleModerationError { __typename alert { __typename ...alertFields } } ... on UPIHandleUnavailableError { __typename alert { __typename ...alertFields } } } }  fragment localizedStringFields on LocalizedString { __typename value }  fragment alertFields on AlertDialog { title { __typename ...localizedStringFields } message { __typename ...localizedStringFields } errorCode dismissAction { label { __typename ...localizedStringFields } } secondaryAction { label { __typename ...localizedStringFields } } }"

    public const val OPERATION_NAME: String = "upiSetHandle"

    // Encoded character table and key used by decode()
    private val encodedChars: CharArray = charArrayOf('d', '\u55a3', '\uabf0', '\u0127')

    private const val decodeKey: Long = 1821015696383432130L

    // Decodes `length` characters starting at `offset`, XORed with the position-scaled key and the seed
    private fun decode(seed: Char, length: Int, offset: Int): String {
      // DecodeState.index is the loop counter shared through DecodeState, so the lock keeps
      // concurrent decodes from overwriting each other's position.
      synchronized(DecodeState.lock) {
        val chars = CharArray(length)
        // The index must be reset here because another decode call leaves it at that call's
        // length.
        DecodeState.index = 0
        while (DecodeState.index < length) {
          // At index 0 the key term is 0, so the first character is encodedChars[offset] XOR seed.
          // Each later position also XORs index times decodeKey, and toInt().toChar() keeps only
          // the low 16 bits. offset + length must not exceed the four table entries, or indexing
          // throws.
          chars[DecodeState.index] = (encodedChars[DecodeState.index + offset].code.toLong()
              xor (DecodeState.index * decodeKey) xor seed.code.toLong()).toInt().toChar()
          DecodeState.index++
        }
        return String(chars)
      }
    }
  }
}
