/*
 * Describes the ProgressSlot query to Apollo. slotName goes out as the ID! variable that the
 * document passes as slotClientId. AccountData.ProgressSlotAdapter reads the reply into Data. The
 * reply's slot field is a union: NgpProgressSlot keeps its __typename, and onNGPProgressSlot holds
 * the fields the document asks for on an NGPProgress_Slot. Those fields are the slot's client id
 * and its current snapshot, read through the snapshot fragment as a snapshot id and base64 data.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData
import com.netflix.nfgsdk.internal.graphql.data.fragment.Snapshot
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpProgressSlotSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * GraphQL query that fetches one cloud-save slot, slotName, with its current snapshot.
 */
data class ProgressSlotOperation(
    val slotName: String,
) : Query<ProgressSlotOperation.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = "ProgressSlot"

    /**
     * slotName is written with the non-null StringAdapter, matching the ID! declaration.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("slotName")
        StringAdapter.toJson(writer, customScalarAdapters, slotName)
    }

    override fun adapter(): Adapter<Data> = AccountData.ProgressSlotAdapter.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", QueryType.type()).selections(NgpProgressSlotSelections.selections()).build()

    /**
     * ngpProgress_slot is null when the reply has no slot for slotName.
     */
    data class Data(val ngpProgress_slot: NgpProgressSlot?) : Query.Data

    data class NgpProgressSlot(
        val __typename: String,
        val onNGPProgressSlot: OnNGPProgressSlot?,
    )

    /**
     * Once the slot case is present, both its client id and its current snapshot are required.
     */
    data class OnNGPProgressSlot(
        val slotClientId: String,
        val currentSnapshot: CurrentSnapshot,
    )

    data class CurrentSnapshot(
        val __typename: String,
        val snapshotFragment: Snapshot,
    )

    companion object {
        /**
         * The server looks the query up by this id when queries are persisted, so it has to stay
         * in step with OPERATION_DOCUMENT.
         */
        const val OPERATION_ID: String = "cd59cfe8f44b2b2664f809a02a6d8af48a33df77c7bb21a4c7f5a044807747d2"

        const val OPERATION_DOCUMENT: String = "query ProgressSlot(\$slotName: ID!) { ngpProgress_slot(slotClientId: \$slotName) { __typename ... on NGPProgress_Slot { slotClientId currentSnapshot { __typename ...snapshot } } } }  fragment snapshot on NGPProgress_Snapshot { id directDownload { base64Data } }"
    }
}
