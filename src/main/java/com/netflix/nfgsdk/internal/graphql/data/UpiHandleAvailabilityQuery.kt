/*
 * Describes one Apollo Kotlin GraphQL query that looks up a single handle. The handle variable is
 * serialized by its variables adapter, and the response adapter builds the nested Data classes.
 * Those classes model a union: either an available result with a localized description, or an
 * unavailable error with an alert. rootField decodes its field name with decode, which works on
 * char pairs using four char keys and holds the TeaCipherState lock throughout.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.text.TextUtils
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.UpiHandleAvailabilityQueryResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.UpiHandleAvailabilityQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.LocalizedStringFields
import com.netflix.nfgsdk.internal.graphql.data.selections.UpiHandleAvailabilityQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType
import com.strings.cipher.TeaCipherState
import java.io.IOException

data class UpiHandleAvailabilityQuery(
    val handle: String
) : Query<UpiHandleAvailabilityQuery.Data> {
    override fun id(): String = "9616a593a79f525102674a850710111e34fde38f11b8014ad4245f3775669ad8"

    override fun rootField(): CompiledField {
        // Four chars are decoded as two two-char blocks and then cut to the computed length, and
        // intern() returns the pooled instance.
        return CompiledField.Builder(
                name = decode("\udf33\u36ce\ub768\ud38e", TextUtils.indexOf("", '0', 0, 0) + 5).intern(),
                type = QueryType.type()
        ).selections(UpiHandleAvailabilityQuerySelections.root())
                .build()
    }

    override fun document(): String =
            OPERATION_DOCUMENT

    override fun name(): String = "upiHandleAvailability"

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = UpiHandleAvailabilityQueryVariablesAdapter.serializeVariables(writer, customScalarAdapters, this)

    override fun adapter(): Adapter<Data> = UpiHandleAvailabilityQueryResponseAdapter.Data.obj()

    data class Data(
            val upiHandleAvailability: UpiHandleAvailability?
    ) : Query.Data

    /**
     * Only the property matching __typename is filled. Any other typename leaves both branches
     * null.
     */
    data class UpiHandleAvailability(
            val __typename: String,
            val onUPIHandleAvailable: OnUPIHandleAvailable?,
            val onUPIHandleUnavailableError: OnUPIHandleUnavailableError?
    )

    data class OnUPIHandleAvailable(
            val localizedDescription: LocalizedDescription?
    )

    data class LocalizedDescription(
            val __typename: String,
            val localizedStringFields: LocalizedStringFields
    )

    data class OnUPIHandleUnavailableError(
            val alert: Alert?
    )

    data class Alert(
            val __typename: String,
            val alertFields: AlertFields
    )

    companion object {
        /**
         * The alertFields fragment spreads localizedStringFields for its title, message and action
         * labels, so both fragments must stay in this document.
         */
        const val OPERATION_DOCUMENT: String = "query upiHandleAvailability(\$handle: String!) { upiHandleAvailability(handle: \$handle) { __typename ... on UPIHandleAvailable { localizedDescription { __typename ...localizedStringFields } } ... on UPIHandleUnavailableError { alert { __typename ...alertFields } } } }  fragment localizedStringFields on LocalizedString { __typename value }  fragment alertFields on AlertDialog { title { __typename ...localizedStringFields } message { __typename ...localizedStringFields } errorCode dismissAction { label { __typename ...localizedStringFields } } secondaryAction { label { __typename ...localizedStringFields } } }"

        // TEA-style decryption of an embedded string, two chars per block.
        private fun decode(value: String, length: Int): String = value.toCharArray().let { data ->
            synchronized(TeaCipherState.lock) {
                // results has the same size as the input. Chars are read in pairs, so the input
                // length must be even.
                val results = CharArray(data.size)
                TeaCipherState.index = 0
                val nums = CharArray(2)

                while (TeaCipherState.index < data.size) {
                    nums[0] = data[TeaCipherState.index]
                    nums[1] = data[TeaCipherState.index + 1]
                    // factor is an Int that drops by 40503 after each of the 16 rounds and goes
                    // negative. Only the low 16 bits survive each toChar() conversion, so this
                    // overflow does not change the result.
                    var factor = 58224
                    repeat(16) {
                        // Each round first updates the second char from the first, then updates
                        // the first from the already-updated second. Changing this order changes
                        // every decoded char.
                        nums[1] = (nums[1].code - ((nums[0].code + factor)
                                xor ((nums[0].code shl 4) + KeyB.code)
                                xor ((nums[0].code ushr 5) + KeyC.code))).toChar()
                        nums[0] = (nums[0].code - ((nums[1].code + factor)
                                xor ((nums[1].code shl 4) + KeyD.code)
                                xor ((nums[1].code ushr 5) + KeyE.code))).toChar()
                        factor -= 40503
                    }
                    results[TeaCipherState.index] = nums[0]
                    results[TeaCipherState.index + 1] = nums[1]
                    TeaCipherState.index += 2
                }

                // Keeps only the first length chars, which must not exceed the input length.
                String(results, 0, length)
            }
        }

        /**
         * These vars are initialized before the init block below runs, because companion
         * initializers and init blocks execute in textual order.
         */
        private var KeyB: Char = '\u0460'
        private var KeyC: Char = '\u5310'
        private var KeyD: Char = '\u4360'
        private var KeyE: Char = '\u0b86'

        /**
         * Assigns the same values that the declarations already give.
         */
        private fun initKeys() {
            KeyC = '\u5310'
            KeyD = '\u4360'
            KeyB = '\u0460'
            KeyE = '\u0b86'
        }

        init {
            initKeys()
        }
    }
}
