/*
 * Writes the login mutation variables (imported as SsoLoginInput) as three fields in a fixed
 * order: credentials, recaptchaResult and avatarDimension. fromJson always throws, because these
 * values are only sent.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation as SsoLoginInput
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.AvatarDimensionAdapter
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.LoginInputAdapter as CredentialsInputAdapter
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.TokenDurationInputAdapter as RecaptchaResultInputAdapter

object SsoLoginInputAdapter : Adapter<SsoLoginInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SsoLoginInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SsoLoginInput
  ) {
    writer.name("credentials")
    // obj() wraps the input adapter so the credentials go inside their own nested JSON object.
    CredentialsInputAdapter.obj().toJson(writer, customScalarAdapters, value.credentials)
    writer.name("recaptchaResult")
    // nullable() writes a JSON null when recaptchaResult is null, so the key is always present.
    RecaptchaResultInputAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.recaptchaResult)
    writer.name("avatarDimension")
    // This value goes straight to AvatarDimensionAdapter with no obj or nullable wrapper, so that
    // adapter alone decides how it appears.
    AvatarDimensionAdapter.toJson(writer, customScalarAdapters, value.avatarDimension)
  }
}
