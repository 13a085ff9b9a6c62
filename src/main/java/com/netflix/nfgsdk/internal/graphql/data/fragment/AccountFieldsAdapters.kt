/*
 * Converts AccountFields to and from JSON through Apollo's Adapter interface. AccountFieldsAdapter
 * reads the owner id and a list of profiles, and hands each list element to ProfileAdapter.
 * ProfileAdapter reads __typename, rewinds the reader, and passes the same object to
 * RequestAdapters.RequestAdapter for the profile fields, so it needs a reader that can be rewound.
 * Writing mirrors reading: keys go out in a fixed order, and the obj wrapper supplies the object
 * brackets.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

class AccountFieldsAdapters {
    object AccountFieldsAdapter : Adapter<AccountFields> {
        /**
         * selectName returns a key's position in this list, so 0 means ownerGuid and 1 means
         * profiles; reordering the list means changing the when branches too.
         */
        private val RESPONSE_NAMES = listOf("ownerGuid", "profiles")

        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): AccountFields {
            var ownerGuid: String? = null
            var profiles: List<AccountFields.Profile>? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> ownerGuid = StringAdapter.fromJson(reader, adapters)
                    // obj(true) buffers each profile object, so ProfileAdapter can rewind it and
                    // read it a second time.
                    1 -> profiles = ProfileAdapter.obj(true).list().fromJson(reader, adapters)
                    else -> break@loop
                }
            }
            // A missing ownerGuid or profiles key throws NullPointerException at these !! checks;
            // neither field has a default.
            return AccountFields(
                ownerGuid = ownerGuid!!,
                profiles = profiles!!
            )
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: AccountFields) {
            writer.name("ownerGuid")
            StringAdapter.toJson(writer, adapters, value.ownerGuid)
            writer.name("profiles")
            ProfileAdapter.obj(true).list().toJson(writer, adapters, value.profiles)
        }
    }

    object ProfileAdapter : Adapter<AccountFields.Profile> {
        private val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): AccountFields.Profile {
            var __typename: String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, adapters)
                    else -> break@loop
                }
            }
            // Unlike the !! checks elsewhere, a missing __typename fails here with
            // IllegalStateException and this message.
            check(__typename != null) { "__typename was not found" }

            // The profile fields live in the same object, so read it again from the start.
            reader.rewind()
            val profileFields = RequestAdapters.RequestAdapter.fromJson(reader, adapters)
            return AccountFields.Profile(
                __typename = __typename,
                profileFields = profileFields
            )
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: AccountFields.Profile) {
            writer.name("__typename")
            StringAdapter.toJson(writer, adapters, value.__typename)
            // No key name is written before this call, so the profile fields end up as sibling
            // keys beside __typename in one object.
            RequestAdapters.RequestAdapter.toJson(writer, adapters, value.profileFields)
        }
    }
}
