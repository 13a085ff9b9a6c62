/*
 * Describes the ProfileSwitch mutation to Apollo: its id and text, its two variables, and the
 * adapter that reads the reply. The reply field is a union. NgpProfileSwitch keeps its __typename
 * with one nullable field for each case the document asks about. On success the server sends a new
 * access token and the profile's id and logging id, and the authenticated user's id when there is
 * one. On failure it sends a reason and an optional localized message for the player.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.ProfileSwitchMutationAdapters
import com.netflix.nfgsdk.internal.graphql.data.selections.ProfileSwitchSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason

/**
 * GraphQL mutation that switches to the profile profileGuid, with its PIN when it is locked.
 */
data class ProfileSwitchMutation(
    val profileGuid: String,
    val profileAccessPin: String?,
) : Mutation<ProfileSwitchMutation.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = "ProfileSwitch"

    /**
     * The variable names written here must match $profileGuid and $profileAccessPin in
     * OPERATION_DOCUMENT, which passes profileGuid on as targetProfileGuid.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("profileGuid")
        StringAdapter.toJson(writer, customScalarAdapters, profileGuid)
        // The PIN is always written, as an explicit JSON null when there is none, since the
        // document declares it as a nullable String.
        writer.name("profileAccessPin")
        NullableStringAdapter.toJson(writer, customScalarAdapters, profileAccessPin)
    }

    override fun adapter(): Adapter<Data> = ProfileSwitchMutationAdapters.DataAdapter.obj()

    /**
     * The compiled selections must match the fields in OPERATION_DOCUMENT, because the adapter
     * reads the reply by these selections.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", MutationType.type).selections(ProfileSwitchSelections.selections()).build()

    /**
     * ngpProfileSwitch is null when the reply has no value for the field.
     */
    data class Data(val ngpProfileSwitch: NgpProfileSwitch?) : Mutation.Data

    data class NgpProfileSwitch(
        val __typename: String,
        val onProfileSwitchSuccess: OnProfileSwitchSuccess?,
        val onProfileSwitchFailure: OnProfileSwitchFailure?,
    )

    /**
     * On success the token and the profile must be present, but ngpAuthenticatedUser may be
     * absent.
     */
    data class OnProfileSwitchSuccess(
        val accessToken: AccessToken,
        val ngpProfile: NgpProfile,
        val ngpAuthenticatedUser: NgpAuthenticatedUser?,
    )

    data class AccessToken(val token: String)

    data class NgpProfile(val id: String, val loggingId: String)

    data class NgpAuthenticatedUser(val id: String)

    /**
     * reason is always present on failure; localizedString may be absent, and so may its value.
     */
    data class OnProfileSwitchFailure(
        val reason: ProfileSwitchFailureReason,
        val localizedString: LocalizedString?,
    )

    data class LocalizedString(val value: String?)

    companion object {
        /**
         * The server looks the mutation up by this id when queries are persisted, so it has to
         * stay in step with OPERATION_DOCUMENT.
         */
        const val OPERATION_ID: String = "cbece98a279d3c75ca131e60f162c9b5512980451d17332f201d1629b5e9950b"

        const val OPERATION_DOCUMENT: String = "mutation ProfileSwitch(\$profileGuid: String!, \$profileAccessPin: String) { ngpProfileSwitch(profileAccessPin: \$profileAccessPin, targetProfileGuid: \$profileGuid) { __typename ... on NGPProfileSwitchSuccess { accessToken { token } ngpProfile { id loggingId } ngpAuthenticatedUser { id } } ... on NGPProfileSwitchFailure { reason localizedString { value } } } }"
    }
}
