/*
 * Holds an account's owner GUID and its profiles, converted to UserProfile objects, and picks the
 * primary profile as the account's user. It also reads and writes the JSON of a progress-slot
 * GraphQL response through a chain of nested adapters. ProgressSlotAdapter reads the top-level
 * field through ProgressAdapter. ProgressAdapter reads __typename, rewinds and, when the type
 * matches, passes the same object to SlotAdapter. SlotAdapter reads the slot id and the snapshot
 * through SnapshotAdapter, which rewinds again for the snapshot fragment adapter. Each rewind
 * works only because the object was wrapped with obj(true), which buffers it.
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
import com.netflix.mediaclient.service.webclient.model.leafs.User
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileConverter as ProfileMapper
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.ProgressSlotOperation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SnapshotAdapters

class AccountData(
    val ownerGuid: String,
    private val profiles: List<AccountFields.Profile>
) {
    /**
     * Nullable because the converter's result is nullable; every other member that reads profiles
     * goes through this list, not through the raw profiles.
     */
    val userProfiles: List<UserProfile>? = ProfileMapper.toUserProfiles(profiles, ownerGuid)
    /**
     * Must stay declared after userProfiles, because property initializers run top to bottom and
     * primaryProfile() reads userProfiles; if this line came first, it would see the list still
     * null and user would always be null. The User takes the primary profile's GUID and name, and
     * user is null when there is no primary profile.
     */
    val user = primaryProfile()?.let { User(it.profileGuid, it.profileName) }

    /**
     * Puts each profile on its own line followed by a comma. When userProfiles is null or empty,
     * the text ends with "userProfiles=[\n]}".
     */
    override fun toString() = buildString {
        append("AccountData{")
        append("ownerGuid='$ownerGuid', ")
        append("user=$user, ")
        append("userProfiles=[\n")
        userProfiles?.forEach { append("${it},\n") }
        append("]}")
    }

    /**
     * Returns the first profile flagged as primary, so with two flagged profiles the earlier one
     * wins. It returns null when the list is null, is empty, or has no flagged profile.
     */
    fun primaryProfile(): UserProfile? = if (!userProfiles.isNullOrEmpty()) {
        userProfiles.find { it.isPrimaryProfile }
    } else null

    /**
     * Adapter for the whole response data; fromJson and toJson only forward to read and write.
     */
    object ProgressSlotAdapter : Adapter<ProgressSlotOperation.Data> {

        private val RESPONSE_NAMES = listOf("ngpProgress_slot")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: ProgressSlotOperation.Data
        ) = write(writer, adapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgressSlotOperation.Data {
            var slot: ProgressSlotOperation.NgpProgressSlot? = null

            // selectName matches the next field against RESPONSE_NAMES and skips fields not in the
            // list; the else branch ends the loop once no listed field remains. When
            // ngpProgress_slot is absent, slot stays null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the slot object so that ProgressAdapter can rewind it, and
                    // nullable() turns a JSON null into a null slot.
                    0 -> slot = ProgressAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return ProgressSlotOperation.Data(ngpProgress_slot = slot)
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgressSlotOperation.Data) {
            writer.name("ngpProgress_slot")
            // Through nullable(), a null slot is written as JSON null.
            ProgressAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.ngpProgress_slot)
        }
    }

    object ProgressAdapter : Adapter<ProgressSlotOperation.NgpProgressSlot> {

        private val RESPONSE_NAMES = listOf("__typename")
        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgressSlotOperation.NgpProgressSlot {
            var __typename: kotlin.String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // A missing __typename throws here, which is what keeps the later !! from failing.
            __typename ?: throw IllegalStateException("__typename was not found")
            // Re-reads the object from the start for the type-conditioned fields.
            reader.rewind()
            // possibleTypes(...).evaluate is true only when __typename is NGPProgress_Slot; any
            // other type leaves onNGPProgressSlot null.
            val onProgressSlot = if (possibleTypes("NGPProgress_Slot").evaluate(customScalarAdapters.variables(), __typename)) 
                SlotAdapter.fromJson(reader, customScalarAdapters) else null

            return ProgressSlotOperation.NgpProgressSlot(
                        __typename = __typename!!,
                        onNGPProgressSlot = onProgressSlot
                    )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgressSlotOperation.NgpProgressSlot) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            // The slot's fields are written into the same JSON object, right after __typename, not
            // as a nested object.
            if (value.onNGPProgressSlot != null) {
                SlotAdapter.toJson(writer, customScalarAdapters, value.onNGPProgressSlot)
            }
        }
    }

    object SlotAdapter : Adapter<ProgressSlotOperation.OnNGPProgressSlot> {

        private val RESPONSE_NAMES = listOf("slotClientId", "currentSnapshot")
        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgressSlotOperation.OnNGPProgressSlot {
            var slotClientId: kotlin.String? = null
            var currentSnapshot: ProgressSlotOperation.CurrentSnapshot? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> slotClientId = StringAdapter.fromJson(reader, customScalarAdapters)
                    // Buffered with obj(true) because SnapshotAdapter rewinds the snapshot object.
                    1 -> currentSnapshot = SnapshotAdapter.obj(true).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Both fields are required: a response missing either one makes !! throw a
            // NullPointerException.
            return ProgressSlotOperation.OnNGPProgressSlot(
                        slotClientId = slotClientId!!,
                        currentSnapshot = currentSnapshot!!
                    )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgressSlotOperation.OnNGPProgressSlot) {
            writer.name("slotClientId")
            StringAdapter.toJson(writer, customScalarAdapters, value.slotClientId)

            writer.name("currentSnapshot")
            SnapshotAdapter.obj(true).toJson(writer, customScalarAdapters, value.currentSnapshot)
        }
    }

    object SnapshotAdapter : Adapter<ProgressSlotOperation.CurrentSnapshot> {

        private val RESPONSE_NAMES = listOf("__typename")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgressSlotOperation.CurrentSnapshot {
            var __typename: kotlin.String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            __typename ?: throw IllegalStateException("__typename was not found")
            // The fragment adapter reads the same object from the start.
            reader.rewind()
            // Unlike ProgressAdapter, this has no type check, so the fragment is always read.
            val snapshotFragment = SnapshotAdapters.SnapshotAdapter.fromJson(reader, customScalarAdapters)
            return ProgressSlotOperation.CurrentSnapshot(
                        __typename = __typename!!,
                        snapshotFragment = snapshotFragment
                    )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgressSlotOperation.CurrentSnapshot) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            // The fragment's fields are written into the same object, after __typename.
            SnapshotAdapters.SnapshotAdapter.toJson(writer, customScalarAdapters, value.snapshotFragment)
        }
    }
}
