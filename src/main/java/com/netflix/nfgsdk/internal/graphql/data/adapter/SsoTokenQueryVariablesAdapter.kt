/*
 * Writes the SSO login mutation's variables (ssoToken, avatarDimension, locale) as JSON name/value
 * pairs inside an object the caller has opened; reading them back is not supported.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.NgpSSOLoginMutation as SsoTokenQuery
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.AvatarDimensionInputAdapter

object SsoTokenQueryVariablesAdapter : Adapter<SsoTokenQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SsoTokenQuery {
        // Variables are only ever sent, so every read throws IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SsoTokenQuery) {
        writer.name("ssoToken")
        StringAdapter.toJson(writer, customScalarAdapters, value.ssoToken)
        writer.name("avatarDimension")
        // The enum goes as its raw value.
        AvatarDimensionInputAdapter.toJson(writer, customScalarAdapters, value.avatarDimension)
        writer.name("locale")
        // locale may be null and is written as JSON null; ssoToken must be a non-null string.
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.locale)
    }
}
