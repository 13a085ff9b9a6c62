/*
 * Converts four schema enums between their raw string form in JSON and their Kotlin enum
 * constants. Each adapter is a stateless object. Reading takes the next string and looks it up
 * with the enum's fromRawValue, and writing emits the constant's rawValue.
 * AvatarDimensionInputAdapter refers to the same object as AvatarDimensionAdapter.
 */
package com.netflix.nfgsdk.internal.graphql.data.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.NgpProfileSwitchFailureReason
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension

// The schema's enums read and written as their raw values; a value the enum does not list reads as
// UNKNOWN__.

object LoginFailureCauseAdapter : Adapter<LoginFailureCause> {
  /**
   * nextString() can return null, and the !! turns a JSON null into a NullPointerException. A
   * nullable enum field must therefore be wrapped with nullable() before it reaches this adapter.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) =
      LoginFailureCause.fromRawValue(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginFailureCause) {
    // Writes only the raw value, so the caller must already have written the field name.
    writer.value(value.rawValue)
  }
}

object NgpSsoLoginFailureCauseAdapter : Adapter<NgpSsoLoginFailureCause> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) =
      NgpSsoLoginFailureCause.fromRawValue(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpSsoLoginFailureCause) {
    writer.value(value.rawValue)
  }
}

object ProfileSwitchFailureReasonAdapter : Adapter<NgpProfileSwitchFailureReason> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) =
      NgpProfileSwitchFailureReason.fromRawValue(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpProfileSwitchFailureReason) {
    writer.value(value.rawValue)
  }
}

/**
 * Unlike the three adapters above, this one also serves input variables, through the
 * AvatarDimensionInputAdapter alias below.
 */
object AvatarDimensionAdapter : Adapter<ProfileAvatarDimension> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) =
      ProfileAvatarDimension.fromRawValue(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileAvatarDimension) {
    writer.value(value.rawValue)
  }
}

/** The same adapter, as the SSO login variables name it. */
val AvatarDimensionInputAdapter = AvatarDimensionAdapter
