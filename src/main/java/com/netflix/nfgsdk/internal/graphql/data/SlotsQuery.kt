/*
 * Defines the slots query as an Apollo operation with no variables. It hands Apollo the fixed
 * document and operation id, and decodes the response through NetworkResponse.SlotsAdapter into
 * Data: a list of slots, each with its client id and the id of its current snapshot. rootField
 * gives the same field tree as compiled selections under the root query type.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NetworkResponse
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpProgressSlotsSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * GraphQL query that lists the player's cloud-save slots with their current snapshot ids.
 */
class SlotsQuery : Query<SlotsQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = "Slots"

    /**
     * The query has no variables, so nothing is written and the writer is left as the caller
     * passed it.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    /**
     * obj() uses its default of no buffering, so the wrapped adapter reads the response object in
     * one pass and cannot rewind it.
     */
    override fun adapter(): Adapter<Data> = NetworkResponse.SlotsAdapter.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", QueryType.type()).selections(NgpProgressSlotsSelections.selections()).build()

    /**
     * With no variables every instance asks for exactly the same thing, so any two SlotsQuery
     * objects are equal. The hash code comes from the class to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean = other is SlotsQuery

    override fun hashCode(): Int = SlotsQuery::class.hashCode()

    data class Data(val ngpProgress_slots: List<NgpProgress_slot>) : Query.Data

    data class NgpProgress_slot(val slotClientId: String, val currentSnapshot: CurrentSnapshot)

    data class CurrentSnapshot(val id: String)

    companion object {
        const val OPERATION_ID: String = "fd852a1d967431e62ed95f0ebf98b76536f07b1004cd29006bd94be469d5fd41"

        const val OPERATION_DOCUMENT: String = "query Slots { ngpProgress_slots { slotClientId currentSnapshot { id } } }"
    }
}
