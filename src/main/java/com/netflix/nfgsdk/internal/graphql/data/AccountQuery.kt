/*
 * Describes the Account operation to Apollo: its id and text, the one variable it sends, and the
 * adapter and compiled selections that read the reply into Data. The avatarDimension given here
 * goes out as the avatarDimension variable. The document passes it on to each profile's avatar
 * field in the profileFields fragment, so one request sizes every profile's avatar the same way.
 * The reply's account keeps its __typename and the accountFields fragment, with the owner's guid
 * and the profiles.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountQueryAdapters
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.selections.AccountSelections
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.AvatarDimensionAdapter

/**
 * GraphQL query that fetches the signed-in account with its profiles.
 */
data class AccountQuery(
    val avatarDimension: ProfileAvatarDimension,
) : Query<AccountQuery.Data> {
    /**
     * Under persisted queries the server looks the operation up by this id, so it has to stay in
     * step with OPERATION_DOCUMENT; changing one without the other breaks the lookup.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = "Account"

    /**
     * Writes only the variable's name and value; the enclosing variables object is written around
     * it. The value is non-null, matching the ProfileAvatarDimension! declaration in the document.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("avatarDimension")
        AvatarDimensionAdapter.toJson(writer, customScalarAdapters, avatarDimension)
    }

    /**
     * obj() turns the generated adapter into one that reads and writes the data JSON object into
     * Data.
     */
    override fun adapter(): Adapter<Data> = AccountQueryAdapters.AccountAdapter.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", QueryType.type()).selections(AccountSelections.selections()).build()

    /**
     * account is null when the reply carries no account.
     */
    data class Data(val account: Account?) : Query.Data

    data class Account(
        val __typename: String,
        val accountFields: AccountFields,
    )

    companion object {
        const val OPERATION_ID: String = "5e7d470ae9796c0d8b50d6bf974d3dbc7fb4be3fc57e232ccca727740cce0367"

        /**
         * accountFields spreads profileFields, so both fragment definitions have to travel in the
         * same text.
         */
        const val OPERATION_DOCUMENT: String = "query Account(\$avatarDimension: ProfileAvatarDimension!) { account { __typename ...accountFields } }  fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage avatar(dimension: \$avatarDimension) { url } publicIdentity { handle { fullHandle } } publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } ... on FeatureUnavailable { reason } } }  fragment accountFields on Account { ownerGuid profiles { __typename ...profileFields } }"
    }
}
