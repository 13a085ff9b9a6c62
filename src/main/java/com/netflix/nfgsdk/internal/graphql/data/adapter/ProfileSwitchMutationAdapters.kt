/*
 * Converts the profile switch mutation response between JSON and ProfileSwitchMutation model
 * objects, in both directions. DataAdapter reads the top-level ngpProfileSwitch value through a
 * buffered wrapper and hands it to NgpProfileSwitchAdapter. NgpProfileSwitchAdapter reads
 * __typename, then rewinds the reader once per inline fragment and lets
 * OnProfileSwitchSuccessAdapter or ReasonAdapter read the same object when the type name matches.
 * Those fragment adapters delegate nested objects to TokenAdapter, NgpProfileAdapter, IdAdapter
 * and ValueAdapter. Each fromJson collects keys in a selectName loop and builds the model at the
 * end, where missing required fields throw, and each toJson writes keys in the order of its names
 * list.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.netflix.nfgsdk.internal.graphql.data.ProfileSwitchMutation
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.ProfileSwitchFailureReasonAdapter

class ProfileSwitchMutationAdapters {
    object TokenAdapter : Adapter<ProfileSwitchMutation.AccessToken> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.AccessToken {
            var _token: String? = null 
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> _token = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // A token key missing from the object leaves _token null, so the !! throws
            // NullPointerException instead of building a token with no value.
            return ProfileSwitchMutation.AccessToken(
                token = _token!!
            )
        }

        private val names: List<String> = listOf("token")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.AccessToken) {
            writer.name("token")
            StringAdapter.toJson(writer, customScalarAdapters, value.token)
        }
    }

    object OnProfileSwitchSuccessAdapter : Adapter<ProfileSwitchMutation.OnProfileSwitchSuccess> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.OnProfileSwitchSuccess {
            var _accessToken: ProfileSwitchMutation.AccessToken? = null 
            var _ngpProfile: ProfileSwitchMutation.NgpProfile? = null 
            var _ngpAuthenticatedUser: ProfileSwitchMutation.NgpAuthenticatedUser? = null 
            // Each returned index is a position in names, so reordering that list would send
            // values to the wrong variables. A repeated key simply overwrites the earlier value.
            loop@while (true) {
                when (reader.selectName(names)) {
                    // obj() opens and closes the nested JSON object around TokenAdapter, which
                    // only reads the keys inside it.
                    0 -> _accessToken = TokenAdapter.obj().fromJson(reader, customScalarAdapters)
                    1 -> _ngpProfile = NgpProfileAdapter.obj().fromJson(reader, customScalarAdapters)
                    // Only the authenticated user is optional here: a JSON null or an absent key
                    // leaves it null, while the two keys above are required by the !! checks
                    // below.
                    2 -> _ngpAuthenticatedUser = IdAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return ProfileSwitchMutation.OnProfileSwitchSuccess(
                accessToken = _accessToken!!,
                ngpProfile = _ngpProfile!!,
                ngpAuthenticatedUser = _ngpAuthenticatedUser
            )
        }

        private val names: List<String> = listOf("accessToken", "ngpProfile", "ngpAuthenticatedUser")

        /**
         * All three keys are always written. A null ngpAuthenticatedUser becomes a JSON null
         * through nullable() rather than an omitted key.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.OnProfileSwitchSuccess) {
            writer.name("accessToken")
            TokenAdapter.obj().toJson(writer, customScalarAdapters, value.accessToken)

            writer.name("ngpProfile")
            NgpProfileAdapter.obj().toJson(writer, customScalarAdapters, value.ngpProfile)

            writer.name("ngpAuthenticatedUser")
            IdAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ngpAuthenticatedUser)
        }
    }

    object NgpProfileAdapter : Adapter<ProfileSwitchMutation.NgpProfile> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.NgpProfile {
            var _id: String? = null 
            var _loggingId: String? = null 
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _loggingId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Both id and loggingId must be present; a missing one throws NullPointerException at
            // its !!.
            return ProfileSwitchMutation.NgpProfile(
                id = _id!!,
                loggingId = _loggingId!!
            )
        }

        private val names: List<String> = listOf("id", "loggingId")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.NgpProfile) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)

            writer.name("loggingId")
            StringAdapter.toJson(writer, customScalarAdapters, value.loggingId)
        }
    }

    object ValueAdapter : Adapter<ProfileSwitchMutation.LocalizedString> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.LocalizedString {
            var _value: String? = null 
            loop@while (true) {
                when (reader.selectName(names)) {
                    // NullableStringAdapter accepts a JSON null here, so value ends up null both
                    // when the key holds null and when it is absent.
                    0 -> _value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return ProfileSwitchMutation.LocalizedString(
                value = _value
            )
        }

        private val names: List<String> = listOf("value")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.LocalizedString) {
            // The value key is written even when value is null, which emits a JSON null.
            writer.name("value")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        }
    }

    object IdAdapter : Adapter<ProfileSwitchMutation.NgpAuthenticatedUser> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.NgpAuthenticatedUser {
            var _id: String? = null 
            loop@while (true) {
                when (reader.selectName(names)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // id is required, so an object without it throws NullPointerException here.
            return ProfileSwitchMutation.NgpAuthenticatedUser(
                id = _id!!
            )
        }

        private val names: List<String> = listOf("id")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.NgpAuthenticatedUser) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
        }
    }

    object DataAdapter : Adapter<ProfileSwitchMutation.Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.Data {
            var _ngpProfileSwitch: ProfileSwitchMutation.NgpProfileSwitch? = null 
            loop@while (true) {
                when (reader.selectName(names)) {
                    // obj(true) buffers the whole ngpProfileSwitch object, which is what lets
                    // NgpProfileSwitchAdapter call rewind on it. A JSON null gives a null
                    // ngpProfileSwitch.
                    0 -> _ngpProfileSwitch = NgpProfileSwitchAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return ProfileSwitchMutation.Data(
                ngpProfileSwitch = _ngpProfileSwitch
            )
        }

        private val names: List<String> = listOf("ngpProfileSwitch")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.Data) {
            writer.name("ngpProfileSwitch")
            NgpProfileSwitchAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.ngpProfileSwitch)
        }
    }

    object NgpProfileSwitchAdapter : Adapter<ProfileSwitchMutation.NgpProfileSwitch> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.NgpProfileSwitch {
            var _typename: String? = null
            // This first pass only looks for __typename and ends the loop once selectName returns
            // anything other than 0.
            while (true) {
                when (reader.selectName(names)) {
                    0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // The type name decides which inline fragment is read, so without it no fragment can
            // be chosen and the read fails with IllegalStateException.
            val __typename = _typename ?: throw IllegalStateException("__typename was not found")

            // The inline fragments are read again from the start of the same object
            reader.rewind()
            var _onProfileSwitchSuccess: ProfileSwitchMutation.OnProfileSwitchSuccess? = null
            // possibleTypes builds a condition that holds when __typename is one of the listed
            // names. For example, a __typename of NGPProfileSwitchSuccess makes
            // OnProfileSwitchSuccessAdapter read accessToken, ngpProfile and ngpAuthenticatedUser
            // from the object.
            if (possibleTypes("NGPProfileSwitchSuccess").evaluate(customScalarAdapters.variables(), __typename)) {
                _onProfileSwitchSuccess = OnProfileSwitchSuccessAdapter.fromJson(reader, customScalarAdapters)
            }

            // The success branch may have moved the reader through the object, so it is rewound
            // again before the failure check. Without this call, ReasonAdapter would read from
            // wherever the previous adapter stopped.
            reader.rewind()
            var _onProfileSwitchFailure: ProfileSwitchMutation.OnProfileSwitchFailure? = null
            // With __typename NGPProfileSwitchFailure, the success branch is skipped and
            // ReasonAdapter reads reason and localizedString instead.
            if (possibleTypes("NGPProfileSwitchFailure").evaluate(customScalarAdapters.variables(), __typename)) {
                _onProfileSwitchFailure = ReasonAdapter.fromJson(reader, customScalarAdapters)
            }

            // If __typename matches neither name, both fragment fields stay null and only the type
            // name is kept.
            return ProfileSwitchMutation.NgpProfileSwitch(
                __typename = __typename,
                onProfileSwitchSuccess = _onProfileSwitchSuccess,
                onProfileSwitchFailure = _onProfileSwitchFailure
            )
        }

        private val names: List<String> = listOf("__typename")

        /**
         * __typename is written first. The fields of whichever fragment is non-null then go
         * straight into the same object with no enclosing key, so a value with both fragments null
         * produces an object holding only __typename.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.NgpProfileSwitch) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            value.onProfileSwitchSuccess?.let {
                OnProfileSwitchSuccessAdapter.toJson(writer, customScalarAdapters, it)
            }
            value.onProfileSwitchFailure?.let {
                ReasonAdapter.toJson(writer, customScalarAdapters, it)
            }
        }
    }

    object ReasonAdapter : Adapter<ProfileSwitchMutation.OnProfileSwitchFailure> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProfileSwitchMutation.OnProfileSwitchFailure {
            var _reason: ProfileSwitchFailureReason? = null 
            var _localizedString: ProfileSwitchMutation.LocalizedString? = null 
            loop@while (true) {
                when (reader.selectName(names)) {
                    // reason is required, so a failure object without it throws
                    // NullPointerException at the !! below.
                    0 -> _reason = ProfileSwitchFailureReasonAdapter.fromJson(reader, customScalarAdapters)
                    // localizedString is optional: an absent key or a JSON null leaves it null. A
                    // present object is opened by obj() before ValueAdapter reads its value key.
                    1 -> _localizedString = ValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return ProfileSwitchMutation.OnProfileSwitchFailure(
                reason = _reason!!,
                localizedString = _localizedString
            )
        }

        private val names: List<String> = listOf("reason", "localizedString")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProfileSwitchMutation.OnProfileSwitchFailure) {
            writer.name("reason")
            ProfileSwitchFailureReasonAdapter.toJson(writer, customScalarAdapters, value.reason)

            writer.name("localizedString")
            // A null localizedString is written as a JSON null under its key rather than left out.
            ValueAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.localizedString)
        }
    }
}
