/*
 * Builds the compiled selection tree for the ngpProgress_slot field: one slot, chosen through a
 * slotClientId argument that is bound to the operation variable slotName, with its client id and
 * its current snapshot expanded through SnapshotFragment. The lists nest bottom-up: snapshot
 * fields sit inside slot fields, inside the slot fragment, inside the root field. Object
 * properties initialise in source order, so each val must be declared after the vals it
 * references.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.fragment.selections.SnapshotFragment
import com.netflix.nfgsdk.internal.graphql.data.type.GqlTypes
import com.netflix.nfgsdk.internal.graphql.data.type.ProgressTypes
import com.netflix.nfgsdk.internal.graphql.data.type.ScalarTypes
import com.netflix.nfgsdk.internal.graphql.data.type.SnapshotTypes

internal object NgpProgressSlotSelections {
    /**
     * __typename is requested next to the fragment, whose fields apply only when the runtime type
     * is NGPProgress_Snapshot.
     */
    private val snapshotSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GqlTypes.string.type().notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "NGPProgress_Snapshot",
            possibleTypes = listOf("NGPProgress_Snapshot")
        ).selections(
            selections = SnapshotFragment.selections()
        ).build()
    )

    /**
     * Both slot fields are non-null, and currentSnapshot expands into snapshotSelections above.
     */
    private val slotFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "slotClientId",
            type = ScalarTypes.id.type().notNull()
        ).build(),
        CompiledField.Builder(
            name = "currentSnapshot",
            type = SnapshotTypes.snapshot.type().notNull()
        ).selections(snapshotSelections).build()
    )

    private val slotSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GqlTypes.string.type().notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "NGPProgress_Slot",
            possibleTypes = listOf("NGPProgress_Slot")
        ).selections(slotFields).build()
    )

    /**
     * The root field's type is nullable, unlike every field nested under it.
     */
    private val ngpProgressSlotSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "ngpProgress_slot",
            type = ProgressTypes.progress.type()
        ).arguments(
            listOf(
                CompiledArgument("slotClientId", CompiledVariable("slotName"))
            )
        ).selections(slotSelections).build()
    )

    fun selections(): List<CompiledSelection> = ngpProgressSlotSelections
}
