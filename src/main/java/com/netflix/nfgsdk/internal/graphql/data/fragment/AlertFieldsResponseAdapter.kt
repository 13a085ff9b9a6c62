/*
 * Converts the alert fragment of GraphQL responses between JSON and AlertFields objects through a
 * set of Apollo adapters, one for each nested type. AlertFieldsAdapter reads or writes the five
 * top-level keys and hands each nested object to its own adapter. The title, message and label
 * adapters first find __typename, then rewind the buffered reader and let ValueFieldsAdapter read
 * the localized string fields from that same object. The second top-level key is produced by
 * decode, both when the key list is built and on every write. decode runs under CipherState.lock,
 * using cipher fields that are set once when AlertFieldsAdapter is first used.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import android.graphics.Color
import android.os.Process
import android.widget.ExpandableListView
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.strings.cipher.CipherState

class AlertFieldsResponseAdapter {

    /**
     * Singleton adapter whose cipher fields and names list are set up once, on first access to the
     * object.
     */
    object AlertFieldsAdapter : Adapter<AlertFields> {
        /**
         * Cipher inputs XORed into every character that decode produces; initCipherKeys assigns
         * them, leaving only cipherKey non-zero.
         */
        private var cipherMask: Int = 0
        private var cipherChar: Char = '\u0000'
        private var cipherKey: Long = 0L

        /**
         * Kotlin runs property initializers and init blocks in textual order, so this block sets
         * cipherKey before the names initializer below calls decode; moving names above it would
         * make that call run while cipherKey is still 0.
         */
        init {
            initCipherKeys()
        }

        /**
         * A key's position in this list is the index selectName returns, so the order must match
         * the when branches in readValue: 0 title, 1 the message key, 2 errorCode, 3
         * dismissAction, 4 secondaryAction.
         */
        private val names = listOf(
            "title",
            decode("", Color.alpha(0).toChar(), "", ExpandableListView.getPackedPositionChild(0L) + 520773894, "").intern(),
            "errorCode",
            "dismissAction",
            "secondaryAction"
        )

        /**
         * Sets the three cipher fields; called from init, and any later call writes the same
         * values again.
         */
        internal fun initCipherKeys() {
            cipherMask = 0
            cipherChar = '\u0000'
            cipherKey = 4212130112124018045L
        }

        // Decodes an obfuscated string constant.
        private fun decode(seed: String, seedMask: Char, key: String, keyOffset: Int, data: String): String {
            val input = data.toCharArray()
            val keyChars = key.toCharArray()
            val seedChars = seed.toCharArray()
            val result: String
            // CipherState.index and CipherState.current are shared static state, so the whole loop
            // holds CipherState.lock to keep concurrent decodes from moving each other's counter.
            synchronized(CipherState.lock) {
                val state = seedChars.clone()
                val mix = keyChars.clone()
                state[0] = (seedMask.code xor state[0].code).toChar()
                mix[2] = mix[2] + keyOffset
                val length = input.size
                val output = CharArray(length)
                CipherState.index = 0
                while (CipherState.index < length) {
                    // For index i, next is two slots ahead and target three slots ahead in the
                    // four-slot buffers: at i = 0, next = 2 and target = 3; at i = 1, next = 3 and
                    // target = 0. Each step therefore refreshes the slot just behind the one it
                    // reads from state.
                    val next = (CipherState.index + 2) % 4
                    val target = (CipherState.index + 3) % 4
                    // The new state value is the current slot times 32718 plus mix[next], reduced
                    // modulo 65535; mix[target] takes the quotient of the same kind of product for
                    // the target slot, so both buffers change on every character.
                    CipherState.current = ((state[CipherState.index % 4].code * 32718 + mix[next].code) % 65535).toChar()
                    mix[target] = ((state[target].code * 32718 + mix[next].code) / 65535).toChar()
                    state[target] = CipherState.current
                    val position = CipherState.index
                    val encoded = input[CipherState.index]
                    // Output character i is the new state value XORed with input character i and
                    // the three cipher fields; toInt().toChar() keeps only the low 16 bits, so
                    // only those bits of each operand affect the result.
                    output[position] = (state[target].code.toLong() xor encoded.code.toLong() xor cipherKey xor
                            cipherMask.toLong() xor cipherChar.code.toLong()).toInt().toChar()
                    CipherState.index++
                }
                // The output always has exactly as many characters as data.
                result = String(output)
            }
            return result
        }

        /**
         * Entry point that Apollo calls; it delegates so readValue can also be called directly.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields =
            readValue(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields) {
            writeValue(writer, customScalarAdapters, value)
        }

        fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields {
            var title: AlertFields.Title? = null
            var localizedField: AlertFields.Message? = null
            var errorCode: String? = null
            var dismissAction: AlertFields.DismissAction? = null
            var secondaryAction: AlertFields.SecondaryAction? = null
            // selectName gives the list index of the next key, and the loop stops at the first key
            // not in names or at the end of the object. Fields never reached stay null, so a
            // missing key yields a null property rather than an error.
            loop@ while (true) {
                when(reader.selectName(names)) {
                    0 -> {
                        // obj(true) buffers the nested object so TitleAdapter can rewind it after
                        // finding __typename; nullable() turns a JSON null into a null title.
                        title = TitleAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    }
                    1 -> {
                        localizedField = LocalizedFieldAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    }
                    2 -> {
                        errorCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    3 -> {
                        // DismissActionAdapter never rewinds, so the unbuffered obj() is enough
                        // here.
                        dismissAction = DismissActionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    }
                    4 -> {
                        secondaryAction = SecondaryActionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        break@loop
                    }
                }
            }
            // Arguments are positional, so their order must follow the AlertFields constructor
            // rather than the JSON key order.
            return AlertFields(
                title,
                localizedField,
                errorCode,
                dismissAction,
                secondaryAction
            )
        }

        /**
         * Writes all five keys in a fixed order, including nulls for absent values, so every
         * written object carries every key.
         */
        fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields) {
            writer.name("title")
            TitleAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.title)
            // Builds the message key through decode on each call instead of reusing names[1]; for
            // written output to read back, whatever this yields must be the key readValue accepts
            // at index 1.
            writer.name(decode("", Color.green(0).toChar(), "", 520773893 - (Process.myPid() shr 22), "").intern())
            LocalizedFieldAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.message)
            writer.name("errorCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.errorCode)
            writer.name("dismissAction")
            DismissActionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.dismissAction)
            writer.name("secondaryAction")
            SecondaryActionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.secondaryAction)
        }
    }

    object TitleAdapter : Adapter<AlertFields.Title> {
        private val names = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Title =
            readValue(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Title) {
            writeValue(writer, customScalarAdapters, value)
        }

        /**
         * Only __typename is consumed here; the loop breaks at the first other key, and the
         * fragment's own keys are read after the rewind.
         */
        fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Title {
            var typename: String? = null
            loop@ while (true) {
                when(reader.selectName(names)) {
                    0 -> {
                        typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        break@loop
                    }
                }
            }
            // __typename is mandatory: an object without it fails with IllegalStateException
            // instead of producing a Title with no type.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            } else {
                // rewind sends the reader back to the start of this object, which works only
                // because the caller wrapped the adapter with obj(true); ValueFieldsAdapter then
                // reads its keys from that same JSON object.
                reader.rewind()
                return AlertFields.Title(
                    typename,
                    ValueFieldsAdapters.ValueFieldsAdapter.fromJson(reader, customScalarAdapters)
                )
            }
        }

        /**
         * Writes __typename and then lets ValueFieldsAdapter add its fields without opening a new
         * object, so the output is the single flat object that readValue expects.
         */
        fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Title) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            ValueFieldsAdapters.ValueFieldsAdapter.toJson(writer, customScalarAdapters, value.localizedStringFields)
        }
    }

    /**
     * Reads the same way as TitleAdapter (typename first, then rewind) and produces the message
     * part of the alert.
     */
    object LocalizedFieldAdapter : Adapter<AlertFields.Message> {
        private val names = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Message =
            readValue(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Message) {
            writeValue(writer, customScalarAdapters, value)
        }

        fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Message {
            var typename: String? = null
            loop@ while (true) {
                when(reader.selectName(names)) {
                    0 -> {
                        typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        break@loop
                    }
                }
            }
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            } else {
                reader.rewind()
                return AlertFields.Message(
                    typename,
                    ValueFieldsAdapters.ValueFieldsAdapter.fromJson(reader, customScalarAdapters)
                )
            }
        }

        fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Message) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            ValueFieldsAdapters.ValueFieldsAdapter.toJson(writer, customScalarAdapters, value.localizedStringFields)
        }
    }

    /**
     * Holds only the optional label; an object with no label key gives a DismissAction whose label
     * is null.
     */
    object DismissActionAdapter : Adapter<AlertFields.DismissAction> {
        private val names = listOf("label")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.DismissAction =
            readValue(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.DismissAction) {
            writeValue(writer, customScalarAdapters, value)
        }

        fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.DismissAction {
            var label: AlertFields.Label? = null
            loop@ while (true) {
                when(reader.selectName(names)) {
                    0 -> {
                        // Buffered for the same reason as in AlertFieldsAdapter:
                        // DismissLabelAdapter rewinds after reading __typename.
                        label = DismissLabelAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        break@loop
                    }
                }
            }
            return AlertFields.DismissAction(label)
        }

        fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.DismissAction) {
            writer.name("label")
            DismissLabelAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.label)
        }
    }

    /**
     * Reads label objects the same way as TitleAdapter; SecondaryLabelAdapter does the same for
     * Label1, a separate type with the same shape.
     */
    object DismissLabelAdapter : Adapter<AlertFields.Label> {
        private val names = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Label =
            readValue(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Label) {
            writeValue(writer, customScalarAdapters, value)
        }

        fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Label {
            var typename: String? = null
            loop@ while (true) {
                when(reader.selectName(names)) {
                    0 -> {
                        typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        break@loop
                    }
                }
            }
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            } else {
                reader.rewind()
                return AlertFields.Label(
                    typename,
                    ValueFieldsAdapters.ValueFieldsAdapter.fromJson(reader, customScalarAdapters)
                )
            }
        }

        fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Label) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            ValueFieldsAdapters.ValueFieldsAdapter.toJson(writer, customScalarAdapters, value.localizedStringFields)
        }
    }

    /**
     * Mirrors DismissActionAdapter but produces a SecondaryAction whose label is a Label1.
     */
    object SecondaryActionAdapter : Adapter<AlertFields.SecondaryAction> {
        private val names = listOf("label")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.SecondaryAction =
            readValue(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.SecondaryAction) {
            writeValue(writer, customScalarAdapters, value)
        }

        fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.SecondaryAction {
            var label: AlertFields.Label1? = null
            loop@ while (true) {
                when(reader.selectName(names)) {
                    0 -> {
                        label = SecondaryLabelAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        break@loop
                    }
                }
            }
            return AlertFields.SecondaryAction(label)
        }

        fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.SecondaryAction) {
            writer.name("label")
            SecondaryLabelAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.label)
        }
    }

    /**
     * Requires __typename and rewinds the buffered reader, just as TitleAdapter does.
     */
    object SecondaryLabelAdapter : Adapter<AlertFields.Label1> {
        private val names = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Label1 =
            readValue(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Label1) {
            writeValue(writer, customScalarAdapters, value)
        }

        fun readValue(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields.Label1 {
            var typename: String? = null
            loop@ while (true) {
                when(reader.selectName(names)) {
                    0 -> {
                        typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        break@loop
                    }
                }
            }
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            } else {
                reader.rewind()
                return AlertFields.Label1(
                    typename,
                    ValueFieldsAdapters.ValueFieldsAdapter.fromJson(reader, customScalarAdapters)
                )
            }
        }

        /**
         * Write order matches readValue: __typename first, then the fragment fields into the same
         * object.
         */
        fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields.Label1) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            ValueFieldsAdapters.ValueFieldsAdapter.toJson(writer, customScalarAdapters, value.localizedStringFields)
        }
    }
}
