/*
 * Converts the JSON response of the save-slot mutation into typed results and back using Apollo
 * adapters, and separately tracks a gameplay session through logged start, stop and heartbeat
 * events. Parsing starts at DataAdapter, which hands the top-level object to
 * SaveSlotResultAdapter. That adapter reads __typename, rewinds, and fills the conflict branch,
 * the success branch or neither; both branches descend to snapshot adapters that reuse
 * SnapshotAdapters.SnapshotAdapter for the snapshot fields. Within this file, each adapter that
 * rewinds is reached through obj(true), which buffers the object so it can be read more than once.
 * The session methods share startTimeMs and sessionId, so startSession must run before endSession
 * for the stop event to carry an id.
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
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.AppHeartbeat
import com.netflix.cl.model.event.discrete.game.GameplayStart
import com.netflix.cl.model.event.discrete.game.GameplayStop
import com.netflix.mediaclient.util.TimeUtil
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation as SaveSlotMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.SnapshotAdapters
import java.util.UUID

/**
 * The nested adapter objects are not inner classes, so they never touch the session fields; only
 * the three session methods read or change that state.
 */
open class SaveSlotMutationResponseAdapter {
    /**
     * Zero means no session has started yet, and every elapsed-time calculation checks for it so
     * that it yields 0 instead of a time measured from the epoch.
     */
    private var startTimeMs: Long = 0
    /**
     * Null before the first startSession and after each endSession; the private setter leaves
     * these methods as the only writers.
     */
    var sessionId: String? = null
        private set

    /**
     * Each call replaces both fields, so calling it twice without endSession logs two starts and
     * the first id is no longer held anywhere.
     */
    fun startSession() {
        startTimeMs = TimeUtil.now()
        sessionId = UUID.randomUUID().toString()
        // The id is assigned before logging so that the start event carries the new id.
        Logger.logEvent(GameplayStart(sessionId))
        // Elapsed time since the session start; computed but not used.
        val dur = if (startTimeMs > 0L) {
            TimeUtil.now() - startTimeMs
        } else {
            0L
        }
    }

    /**
     * startTimeMs is not reset here, so later elapsed-time calculations still measure from the
     * last start.
     */
    fun endSession() {
        val dur = if (startTimeMs > 0L) {
            TimeUtil.now() - startTimeMs
        } else {
            0L
        }
        // Logged before sessionId is cleared so the stop event carries the session's id; without a
        // prior startSession, both arguments are null.
        Logger.logEvent(GameplayStop(null, sessionId))
        sessionId = null
    }

    fun heartbeat() {
        // Logged on every call, whether or not a session is active.
        Logger.logEvent(AppHeartbeat())
        val dur = if (startTimeMs > 0L) {
            TimeUtil.now() - startTimeMs
        } else {
            0L
        }
        if (dur > 0) {
            val duration = if (startTimeMs > 0L) {
                TimeUtil.now() - startTimeMs
            } else {
                0L
            }
        }
    }

    /**
     * Reads and writes the top-level data object, whose only field is ngpProgress_saveSlot.
     */
    object DataAdapter : Adapter<SaveSlotMutation.Data> {
        private val names: kotlin.collections.List<String> = listOf(
                "ngpProgress_saveSlot"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation.Data {
            var ngpProgress_saveSlot: SaveSlotMutation.NgpProgressSaveSlot? = null
            // The loop stops as soon as selectName returns anything other than 0, the index of the
            // one expected name.
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> {
                        // A JSON null gives a null field; obj(true) buffers the object so
                        // SaveSlotResultAdapter can rewind inside it.
                        ngpProgress_saveSlot = SaveSlotResultAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    }
                    else -> break@loop
                }
            }
            // If the field never appears, Data is built with null.
            return SaveSlotMutation.Data(ngpProgress_saveSlot)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation.Data) {
            // Writes only a name and value, without opening an object, so the caller must already
            // be inside an open JSON object.
            writer.name("ngpProgress_saveSlot")
            SaveSlotResultAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.ngpProgress_saveSlot)
        }
    }

    /**
     * Handles a result whose concrete type is known only from __typename, reading the same
     * buffered object once for the type and again for each matching fragment.
     */
    object SaveSlotResultAdapter : Adapter<SaveSlotMutation.NgpProgressSaveSlot> {
        private val names: kotlin.collections.List<String> = listOf(
                "__typename"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation.NgpProgressSaveSlot {
            var __typename: String? = null
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> {
                        __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> break@loop
                }
            }
            // A missing __typename throws IllegalStateException, because the fragments below
            // cannot be chosen without it.
            checkNotNull(__typename) {
                "__typename was not found"
            }
            // Returns to the start of the object so the fragment adapter sees every field,
            // including those the typename pass skipped.
            reader.rewind()
            var onSlotConflictError: SaveSlotMutation.OnNGPProgressSlotConflictError? = null
            // For example, a __typename of NGPProgress_SlotConflictError fills only the conflict
            // branch and leaves the success branch null; a type that matches neither check leaves
            // both null.
            if (possibleTypes("NGPProgress_SlotConflictError").evaluate(customScalarAdapters.variables(), __typename)) {
                onSlotConflictError = SlotConflictAdapter.fromJson(reader, customScalarAdapters)
            }
            // Rewound again because the conflict adapter has already consumed the fields.
            reader.rewind()
            var onSaveSlotSuccess: SaveSlotMutation.OnNGPProgressSaveSlotSuccess? = null
            if (possibleTypes("NGPProgress_SaveSlotSuccess").evaluate(customScalarAdapters.variables(), __typename)) {
                onSaveSlotSuccess = SaveSlotSuccessAdapter.fromJson(reader, customScalarAdapters)
            }
            return SaveSlotMutation.NgpProgressSaveSlot(
                __typename,
                onSlotConflictError,
                onSaveSlotSuccess
            )
        }

        /**
         * The __typename and the fields of any non-null fragment are flattened into the same
         * object; if both fragments are set, both sets of fields are written.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation.NgpProgressSaveSlot) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            value.onNGPProgress_SlotConflictError?.let { onSlotConflictError ->
                SlotConflictAdapter.toJson(writer, customScalarAdapters, onSlotConflictError)
            }
            value.onNGPProgress_SaveSlotSuccess?.let { onSaveSlotSuccess ->
                SaveSlotSuccessAdapter.toJson(writer, customScalarAdapters, onSaveSlotSuccess)
            }
        }
    }

    /**
     * Reads fields from an object its caller has already opened and rewound, rather than opening
     * one itself.
     */
    object SlotConflictAdapter : Adapter<SaveSlotMutation.OnNGPProgressSlotConflictError> {
        private val names: kotlin.collections.List<String> = listOf(
                "currentSnapshot"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation.OnNGPProgressSlotConflictError {
            var currentSnapshot: SaveSlotMutation.CurrentSnapshot? = null
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> {
                        // A null or missing currentSnapshot stays null; the snapshot object is
                        // buffered because ConflictSnapshotAdapter rewinds it.
                        currentSnapshot = ConflictSnapshotAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    }
                    else -> break@loop
                }
            }
            return SaveSlotMutation.OnNGPProgressSlotConflictError(currentSnapshot)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation.OnNGPProgressSlotConflictError) {
            writer.name("currentSnapshot")
            ConflictSnapshotAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.currentSnapshot)
        }
    }

    /**
     * Builds the conflict's snapshot from its __typename plus the shared snapshot fragment, both
     * read from the same object.
     */
    object ConflictSnapshotAdapter : Adapter<SaveSlotMutation.CurrentSnapshot> {
        private val names: kotlin.collections.List<String> = listOf(
                "__typename"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation.CurrentSnapshot {
            var __typename: String? = null
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> {
                        __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> break@loop
                }
            }
            checkNotNull(__typename) {
                "__typename was not found"
            }
            // Required because the typename loop may already have skipped past snapshot fields,
            // which SnapshotAdapter still needs.
            reader.rewind()
            val snapshotFields = SnapshotAdapters.SnapshotAdapter.fromJson(reader, customScalarAdapters)
            return SaveSlotMutation.CurrentSnapshot(
                __typename,
                snapshotFields
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation.CurrentSnapshot) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            SnapshotAdapters.SnapshotAdapter.toJson(writer, customScalarAdapters, value.snapshot)
        }
    }

    /**
     * Success branch of the result; its slot field is required.
     */
    object SaveSlotSuccessAdapter : Adapter<SaveSlotMutation.OnNGPProgressSaveSlotSuccess> {
        private val names: kotlin.collections.List<String> = listOf(
                "slot"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation.OnNGPProgressSaveSlotSuccess {
            var slot: SaveSlotMutation.Slot? = null
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> {
                        // Uses obj() without buffering because SlotAdapter reads straight through
                        // without rewinding; SlotSnapshotAdapter buffers its own nested object.
                        slot = SlotAdapter.obj().fromJson(reader, customScalarAdapters)
                    }
                    else -> break@loop
                }
            }
            // If slot never appeared, the !! throws NullPointerException.
            return SaveSlotMutation.OnNGPProgressSaveSlotSuccess(slot!!)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation.OnNGPProgressSaveSlotSuccess) {
            writer.name("slot")
            SlotAdapter.obj().toJson(writer, customScalarAdapters, value.slot)
        }
    }

    /**
     * Reads the saved slot, both of whose fields are required.
     */
    object SlotAdapter : Adapter<SaveSlotMutation.Slot> {
        private val names: kotlin.collections.List<String> = listOf(
                "slotClientId",
                "currentSnapshot"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation.Slot {
            var slotClientId: String? = null
            var currentSnapshot: SaveSlotMutation.CurrentSnapshot1? = null
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> {
                        slotClientId = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    1 -> {
                        currentSnapshot = SlotSnapshotAdapter.obj(true).fromJson(reader, customScalarAdapters)
                    }
                    else -> break@loop
                }
            }
            // A missing slotClientId or currentSnapshot makes the matching !! throw
            // NullPointerException.
            return SaveSlotMutation.Slot(
                slotClientId!!,
                currentSnapshot!!
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation.Slot) {
            writer.name("slotClientId")
            StringAdapter.toJson(writer, customScalarAdapters, value.slotClientId)
            writer.name("currentSnapshot")
            SlotSnapshotAdapter.obj(true).toJson(writer, customScalarAdapters, value.currentSnapshot)
        }
    }

    /**
     * Reads the success path's snapshot the same way ConflictSnapshotAdapter does, but produces
     * CurrentSnapshot1.
     */
    object SlotSnapshotAdapter : Adapter<SaveSlotMutation.CurrentSnapshot1> {
        private val names: kotlin.collections.List<String> = listOf(
                "__typename"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveSlotMutation.CurrentSnapshot1 {
            var __typename: String? = null
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> {
                        __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> break@loop
                }
            }
            checkNotNull(__typename) {
                "__typename was not found"
            }
            reader.rewind()
            val snapshotFields = SnapshotAdapters.SnapshotAdapter.fromJson(reader, customScalarAdapters)
            return SaveSlotMutation.CurrentSnapshot1(
                __typename,
                snapshotFields
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SaveSlotMutation.CurrentSnapshot1) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The snapshot fragment's fields go into the same object as __typename, matching how
            // fromJson read them.
            SnapshotAdapters.SnapshotAdapter.toJson(writer, customScalarAdapters, value.snapshot)
        }
    }
}
