/*
 * Describes the delete-slot mutation, whose text is built at call time rather than held in a
 * constant. document() takes the name of ngpProgress_deleteSlot's first argument from
 * ProgressSelections, so the text agrees with the compiled selections that rootField also uses.
 * SlotAdapter writes slotName and snapShotId as the variables.
 * DefaultRetryPolicy.DeleteSlotAdapter reads the reply into DeleteSlotError: either a conflict
 * holding the server's current snapshot, or a success with the slot id and last snapshot id.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.DefaultRetryPolicy
import com.netflix.nfgsdk.internal.graphql.data.adapter.SlotAdapter
import com.netflix.nfgsdk.internal.graphql.data.model.DeleteSlotError
import com.netflix.nfgsdk.internal.graphql.data.selections.ProgressSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/**
 * GraphQL mutation that deletes the cloud-save slot slotName, naming the snapshot the caller last
 * had (snapShotId); a newer snapshot on the server answers with a conflict. The argument that
 * ngpProgress_deleteSlot takes is named as the compiled selections name it.
 */
data class SlotInput(
    val slotName: String,
    val snapShotId: String?,
) : Mutation<DeleteSlotError> {
    override fun id(): String = ""

    override fun document(): String {
        // The first selection must be a CompiledField with at least one argument: first() throws
        // NoSuchElementException on an empty list, and the cast throws on any other selection.
        val argument = (ProgressSelections.selections().first() as CompiledField).arguments.first().name
        // The snapshot id is a nullable ID, so a delete can be sent without a known snapshot; the
        // server compares it as currentSnapshotId to decide on a conflict.
        return "mutation NgpProgressDeleteSlot(\$slotName: ID!, \$snapShotId: ID) { ngpProgress_deleteSlot(" + argument +
            ": { slotClientId: \$slotName currentSnapshotId: \$snapShotId } ) { __typename ... on NGPProgress_SlotConflictError { currentSnapshot { __typename ...snapshot } } ... on NGPProgress_DeleteSlotSuccess { slotClientId lastSnapshotId } } }  fragment snapshot on NGPProgress_Snapshot { id directDownload { base64Data } }"
    }

    override fun name(): String = "NgpProgressDeleteSlot"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // SlotAdapter writes both variables, so the names it writes must match $slotName and
        // $snapShotId in the text above.
        SlotAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<DeleteSlotError> = DefaultRetryPolicy.DeleteSlotAdapter.obj()

    /**
     * These are the same ProgressSelections that document() reads the argument name from.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", MutationType.type()).selections(ProgressSelections.selections()).build()
}
