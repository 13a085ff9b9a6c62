/*
 * Describes one GraphQL save-slot mutation for Apollo Kotlin. Its fields are the operation
 * variables, written out by the variables adapter, and the reply is read by the response adapter
 * into the nested Data classes below. The reply field has two inline fragments: a conflict error
 * that carries the current snapshot, and a success that carries the saved slot and its snapshot.
 * rootField takes its field name from decode in the companion, which runs under the lock of the
 * shared CipherState.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.graphics.Color
import android.view.ViewConfiguration
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.SaveSlotMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.SaveSlotMutationVariablesAdapter as NgpProgressSaveSlotMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.Snapshot
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpProgressSaveSlotMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.SaveSlotResponse
import com.strings.cipher.CipherState

/**
 * slotName and base64Data map to the required ID! and String! variables, and the two nullable
 * fields map to optional ones. The document passes them on as slotClientId, currentSnapshotId,
 * crc32 and data.base64Data.
 */
data class NgpProgressSaveSlotMutation(
    val slotName: String,
    val snapShotId: String?,
    val base64Data: String,
    val crc: String?,
) : Mutation<NgpProgressSaveSlotMutation.Data> {

    override fun id(): String {
        return ""
    }

    /**
     * Both inline fragments spread the snapshot fragment, which is read into the Snapshot field of
     * CurrentSnapshot and CurrentSnapshot1.
     */
    override fun document(): String {
        return "mutation NgpProgressSaveSlot(\$slotName: ID!, \$snapShotId: ID, \$base64Data: String!, \$crc: String) { ngpProgress_saveSlot(data: { slotClientId: \$slotName currentSnapshotId: \$snapShotId crc32: \$crc data: { base64Data: \$base64Data }  } ) { __typename ... on NGPProgress_SlotConflictError { currentSnapshot { __typename ...snapshot } } ... on NGPProgress_SaveSlotSuccess { slot { slotClientId currentSnapshot { __typename ...snapshot } } } } }  fragment snapshot on NGPProgress_Snapshot { id directDownload { base64Data } }"
    }

    override fun name(): String {
        return "NgpProgressSaveSlot"
    }

    /**
     * The adapter writes this instance's four properties as the variables object.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        NgpProgressSaveSlotMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps DataAdapter so that the whole Data object is read as a JSON object.
     */
    override fun adapter(): Adapter<Data> {
        return SaveSlotMutationResponseAdapter.DataAdapter.obj()
    }

    /**
     * The field name is computed on every call from decode, using arguments taken from platform
     * calls at run time. intern() makes equal names share one String instance.
     */
    override fun rootField(): CompiledField {
        val fieldName = decode("", (32923 - Color.green(0)).toChar(), "",
            ViewConfiguration.getMaximumDrawingCacheSize() shr 24, "").intern()
        return CompiledField.Builder(fieldName, SaveSlotResponse.type)
            .selections(NgpProgressSaveSlotMutationSelections.root)
            .build()
    }

    override fun toString(): String {
        return "NgpProgressSaveSlotMutation(slotName=" + slotName + ", snapShotId=" + snapShotId + "" +
            base64Data + "" + crc + ')'
    }

    /**
     * ngpProgress_saveSlot is nullable, matching the nullable root field.
     */
    data class Data(val ngpProgress_saveSlot: NgpProgressSaveSlot?) : Mutation.Data

    /**
     * __typename holds the concrete type the server reported, and each on* property mirrors one
     * inline fragment of the document.
     */
    data class NgpProgressSaveSlot(
        val __typename: String,
        val onNGPProgress_SlotConflictError: OnNGPProgressSlotConflictError?,
        val onNGPProgress_SaveSlotSuccess: OnNGPProgressSaveSlotSuccess?,
    ) {
        override fun toString(): String {
            return "NgpProgress_saveSlot(__typename=" + __typename + ", onNGPProgress_SlotConflictError=" +
                onNGPProgress_SlotConflictError + ", onNGPProgress_SaveSlotSuccess=" +
                onNGPProgress_SaveSlotSuccess + ")"
        }
    }

    /**
     * Used by the conflict branch, where the parent's currentSnapshot is nullable.
     */
    data class CurrentSnapshot(
        val __typename: String,
        val snapshot: Snapshot,
    )

    data class OnNGPProgressSlotConflictError(val currentSnapshot: CurrentSnapshot?) {
        override fun toString(): String {
            return "OnNGPProgress_SlotConflictError(currentSnapshot=" + currentSnapshot + ")"
        }
    }

    data class OnNGPProgressSaveSlotSuccess(val slot: Slot) {
        override fun toString(): String {
            return "OnNGPProgress_SaveSlotSuccess(slot=" + slot + ")"
        }
    }

    /**
     * A separate class for the success branch, where Slot requires a non-null snapshot.
     */
    data class CurrentSnapshot1(
        val __typename: String,
        val snapshot: Snapshot,
    )

    data class Slot(
        val slotClientId: String,
        val currentSnapshot: CurrentSnapshot1,
    )

    companion object {
        // Keys mixed into every character produced by decode
        private const val KEY_INT: Int = -1554023090
        private const val KEY_CHAR: Char = '\u0000'
        private const val KEY_LONG: Long = 0L

        // Decodes an obfuscated string; the running cipher state is shared and guarded by its lock
        private fun decode(keySeed: String, mask: Char, stateSeed: String, offset: Int, data: String): String {
            val dataChars = data.toCharArray()
            val stateChars = stateSeed.toCharArray()
            val keyChars = keySeed.toCharArray()
            // The lock is needed because CipherState.index and scratch are shared, so concurrent
            // callers would otherwise corrupt each other's loop counter.
            synchronized(CipherState.lock) {
                val key = keyChars.clone()
                val state = stateChars.clone()
                key[0] = (mask.code xor key[0].code).toChar()
                state[2] = (state[2].code + offset).toChar()
                val length = dataChars.size
                val out = CharArray(length)
                // The counter is reset before each run, so every call starts from the first
                // character.
                CipherState.index = 0
                while (CipherState.index < length) {
                    // For index 0, nextIndex is 2 and lastIndex is 3. For index 1 they are 3 and
                    // 0, so the four key and state words rotate.
                    val nextIndex = (CipherState.index + 2) % 4
                    val lastIndex = (CipherState.index + 3) % 4
                    // Multiplies a key word by 32718, adds a state word and keeps the remainder
                    // modulo 65535. For example, key 1 and state 2 give 32720.
                    CipherState.scratch = ((key[CipherState.index % 4].code * 32718 + state[nextIndex].code) % 65535).toChar()
                    // The quotient of the same kind of product becomes the new state word,
                    // carrying into the next step.
                    state[lastIndex] = ((key[lastIndex].code * 32718 + state[nextIndex].code) / 65535).toChar()
                    key[lastIndex] = CipherState.scratch
                    val position = CipherState.index
                    val encoded = dataChars[CipherState.index]
                    // The new key word is XORed with the input character and the constant keys in
                    // Long, then narrowed to Char, which keeps the low 16 bits.
                    out[position] = (key[lastIndex].code.toLong() xor encoded.code.toLong() xor KEY_LONG xor
                        KEY_INT.toLong() xor KEY_CHAR.code.toLong()).toInt().toChar()
                    CipherState.index++
                }
                return String(out)
            }
        }
    }
}
