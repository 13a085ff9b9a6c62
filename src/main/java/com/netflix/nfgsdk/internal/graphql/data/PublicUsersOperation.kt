/*
 * Describes the PublicUsers query to Apollo. The user ids go out as one list variable, and the
 * reply is a list with one union entry per user, each read into an NgpPublicUser. An entry is
 * either a found user with an optional public handle, or one of two errors: not found, or a failed
 * lookup. Each error names the userId it concerns and may carry a localized description. A caller
 * can therefore walk the list and tell, id by id, which users resolved and which did not.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.PublicUsersAdapters
import com.netflix.nfgsdk.internal.graphql.data.selections.PublicUsersSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * GraphQL query that looks up the public identities of the given users.
 */
data class PublicUsersOperation(
    val userIds: List<String>,
) : Query<PublicUsersOperation.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = "PublicUsers"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("userIds")
        // StringAdapter.list() writes the ids as a JSON array of strings; an empty list goes out
        // as [], and non-null elements match the [ID!]! declaration.
        StringAdapter.list().toJson(writer, customScalarAdapters, userIds)
    }

    override fun adapter(): Adapter<Data> = PublicUsersAdapters.PublicUsersAdapter.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", QueryType.type()).selections(PublicUsersSelections.selections()).build()

    /**
     * ngpPublicUsers is null when the reply carries no list.
     */
    data class Data(val ngpPublicUsers: List<NgpPublicUser>?) : Query.Data

    /** Each on* field is filled only when __typename names its type. */
    data class NgpPublicUser(
        val __typename: String,
        val onNGPPublicUser: OnNGPPublicUser?,
        val onNGPPublicUserNotFoundError: OnNGPPublicUserNotFoundError?,
        val onNGPPublicUserLookupError: OnNGPPublicUserLookupError?,
    )

    /**
     * publicIdentity and its handle can each be null, so a found user may have no full handle to
     * show.
     */
    data class OnNGPPublicUser(val id: String, val publicIdentity: PublicIdentity?)

    data class PublicIdentity(val __typename: String, val handle: Handle?)

    data class Handle(val fullHandle: String?)

    /**
     * The two error types carry the same fields but are separate types, so a caller can tell a
     * user who does not exist from a lookup that failed.
     */
    data class OnNGPPublicUserNotFoundError(
        val __typename: String,
        val userId: String,
        val localizedDescription: NotFoundLocalizedDescription?,
    )

    data class NotFoundLocalizedDescription(val value: String?)

    data class OnNGPPublicUserLookupError(
        val __typename: String,
        val userId: String,
        val localizedDescription: LookupErrorLocalizedDescription?,
    )

    data class LookupErrorLocalizedDescription(val value: String?)

    companion object {
        /**
         * The server looks the query up by this id when queries are persisted, so it has to stay
         * in step with OPERATION_DOCUMENT.
         */
        const val OPERATION_ID: String = "aa2b80dc228d94df0635da11f111f202a65f351ce5d25eb8ae094ffeea324e88"

        const val OPERATION_DOCUMENT: String = "query PublicUsers(\$userIds: [ID!]!) { ngpPublicUsers(userIds: \$userIds) { __typename ... on NGPPublicUser { id publicIdentity { __typename handle { fullHandle } } } ... on NGPPublicUserNotFoundError { __typename userId localizedDescription { value } } ... on NGPPublicUserLookupError { __typename userId localizedDescription { value } } } }"
    }
}
