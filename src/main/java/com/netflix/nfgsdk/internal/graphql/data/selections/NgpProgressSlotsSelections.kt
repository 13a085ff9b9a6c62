/*
 * Compiled selection tree for the ngpProgress_slots field, a non-null list of non-null slots. Each
 * slot reports its slotClientId and only the id of its current snapshot. Unlike the single-slot
 * tree, it takes no arguments and uses no fragments or __typename.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.ScalarTypes
import com.netflix.nfgsdk.internal.graphql.data.type.SlotTypes
import com.netflix.nfgsdk.internal.graphql.data.type.SnapshotTypes

internal object NgpProgressSlotsSelections {
    private val idSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = ScalarTypes.id.type().notNull()
        ).build()
    )

    private val slotFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "slotClientId",
            type = ScalarTypes.id.type().notNull()
        ).build(),
        CompiledField.Builder(
            name = "currentSnapshot",
            type = SnapshotTypes.snapshot.type().notNull()
        ).selections(idSelections).build()
    )

    /**
     * list() wraps the element type. The notNull() before it makes each element non-null, and the
     * notNull() after it makes the list itself non-null.
     */
    private val slotsSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "ngpProgress_slots",
            type = SlotTypes.slot.type().notNull().list().notNull()
        ).selections(slotFields).build()
    )

    fun selections(): List<CompiledSelection> = slotsSelections
}
