/*
 * Reads and writes the JSON of a GraphQL response that lists public users. Each list entry is one
 * of three result kinds, told apart by its __typename. PublicUsersAdapter reads the list and wraps
 * each entry in a buffered object. That lets PublicUserResultAdapter read __typename first, then
 * rewind once per type condition and pass the same entry to the adapter of every kind that
 * matches. The found-user kind nests further, into an identity and a handle; the two error kinds
 * each carry a required user id and an optional localized description. In every adapter, fromJson
 * and toJson only forward to read and write.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.netflix.nfgsdk.internal.graphql.data.PublicUsersOperation

/**
 * Serves only as a namespace for the adapter objects and holds no state.
 */
class PublicUsersAdapters{

    object PublicUsersAdapter : Adapter<PublicUsersOperation.Data> {

        /**
         * selectName returns an index into this list, so the order of the names must match the
         * when branches in read.
         */
        private val RESPONSE_NAMES = listOf("ngpPublicUsers")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.Data
        ) = write(writer, adapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.Data {
            var ngpPublicUsers: List<PublicUsersOperation.NgpPublicUser>? = null

            // Fields not in RESPONSE_NAMES are skipped; the loop ends when selectName finds no
            // further listed field.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // list() reads a JSON array, nullable() accepts a null array, and obj(true)
                    // buffers each element so that PublicUserResultAdapter can rewind it. For
                    // example, an array of one NGPPublicUser entry and one
                    // NGPPublicUserLookupError entry yields two NgpPublicUser values, each with a
                    // different branch set.
                    0 -> ngpPublicUsers = PublicUserResultAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // When ngpPublicUsers is absent from the response, the list is null, not empty.
            return PublicUsersOperation.Data(
                        ngpPublicUsers = ngpPublicUsers
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.Data) {
            writer.name("ngpPublicUsers")
            PublicUserResultAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.ngpPublicUsers)
        }
    }

    object PublicUserResultAdapter : Adapter<PublicUsersOperation.NgpPublicUser> {

        private val RESPONSE_NAMES = listOf("__typename")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.NgpPublicUser
        ) = write(writer, adapters, value)

        @Suppress("NAME_SHADOWING")
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.NgpPublicUser {
            var __typename: kotlin.String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Throws when __typename is missing, so the !! below cannot fail.
            __typename ?: throw IllegalStateException("__typename was not found")
            // Each type condition re-reads the same object from the start.
            reader.rewind()
            // evaluate is true only when __typename is in the named type set. For __typename
            // "NGPPublicUser", only this branch is read, and the two error checks below leave
            // their fields null.
            val onPublicUser = if (possibleTypes("NGPPublicUser").evaluate(customScalarAdapters.variables(), __typename)) 
                PublicUserAdapter.fromJson(reader, customScalarAdapters) else null

            // Rewinds whether or not the previous branch read anything, so each check reads the
            // entry from its start.
            reader.rewind()
            // The result goes into onNGPPublicUserNotFoundError.
            val server = if (possibleTypes("NGPPublicUserNotFoundError").evaluate(customScalarAdapters.variables(), __typename)) 
                PublicUserNotFoundAdapter.fromJson(reader, customScalarAdapters) else null

            reader.rewind()
            val onLookupError = if (possibleTypes("NGPPublicUserLookupError").evaluate(customScalarAdapters.variables(), __typename)) 
                LookupErrorAdapter.fromJson(reader, customScalarAdapters) else null

            // Normally just the branch that matches __typename is non-null; __typename itself is
            // kept for every entry.
            return PublicUsersOperation.NgpPublicUser(
                        __typename = __typename!!,
                        onNGPPublicUser = onPublicUser,
                        onNGPPublicUserNotFoundError = server,
                        onNGPPublicUserLookupError = onLookupError
                    )
        }

        /**
         * Each non-null branch writes its fields into the same object, after the __typename
         * written here.
         */
        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.NgpPublicUser) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            if (value.onNGPPublicUser != null) {
                PublicUserAdapter.toJson(writer, customScalarAdapters, value.onNGPPublicUser)
            }
            if (value.onNGPPublicUserNotFoundError != null) {
                PublicUserNotFoundAdapter.toJson(writer, customScalarAdapters, value.onNGPPublicUserNotFoundError)
            }
            if (value.onNGPPublicUserLookupError != null) {
                LookupErrorAdapter.toJson(writer, customScalarAdapters, value.onNGPPublicUserLookupError)
            }
        }
    }

    object PublicUserAdapter : Adapter<PublicUsersOperation.OnNGPPublicUser> {

        /**
         * id must precede publicIdentity here to match the indexes 0 and 1 used in read.
         */
        private val RESPONSE_NAMES = listOf("id", "publicIdentity")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.OnNGPPublicUser
        ) = write(writer, adapters, value)

        @Suppress("NAME_SHADOWING")
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.OnNGPPublicUser {
            var id: kotlin.String? = null
            var publicIdentity: PublicUsersOperation.PublicIdentity? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    // Uses obj() without buffering, because PublicIdentityAdapter reads straight
                    // through and never rewinds.
                    1 -> publicIdentity = PublicIdentityAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // id is required and throws a NullPointerException when absent; publicIdentity may be
            // null or missing.
            return PublicUsersOperation.OnNGPPublicUser(
                        id = id!!,
                        publicIdentity = publicIdentity
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.OnNGPPublicUser) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)

            writer.name("publicIdentity")
            PublicIdentityAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.publicIdentity)
        }
    }

    object PublicIdentityAdapter : Adapter<PublicUsersOperation.PublicIdentity> {

        private val RESPONSE_NAMES = listOf("__typename", "handle")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.PublicIdentity
        ) = write(writer, adapters, value)

        @Suppress("NAME_SHADOWING")
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.PublicIdentity {
            var __typename: kotlin.String? = null
            var handle: PublicUsersOperation.Handle? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    // The handle object may be JSON null or absent, and both give a null handle.
                    1 -> handle = HandleAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Here __typename is read as an ordinary field with no type condition, yet it is still
            // required.
            return PublicUsersOperation.PublicIdentity(
                        __typename = __typename!!,
                        handle = handle
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.PublicIdentity) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            writer.name("handle")
            HandleAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.handle)
        }
    }

    object HandleAdapter : Adapter<PublicUsersOperation.Handle> {

        private val RESPONSE_NAMES = listOf("fullHandle")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.Handle
        ) = write(writer, adapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.Handle {
            var fullHandle: kotlin.String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // NullableStringAdapter turns a JSON null into null, and an absent field also
                    // leaves fullHandle null.
                    0 -> fullHandle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return PublicUsersOperation.Handle(
                        fullHandle = fullHandle
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.Handle) {
            writer.name("fullHandle")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullHandle)
        }
    }

    /**
     * Reads the not-found error kind, which PublicUserResultAdapter chooses only for __typename
     * NGPPublicUserNotFoundError.
     */
    object PublicUserNotFoundAdapter : Adapter<PublicUsersOperation.OnNGPPublicUserNotFoundError> {

        private val RESPONSE_NAMES = listOf("__typename", "userId", "localizedDescription")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.OnNGPPublicUserNotFoundError
        ) = write(writer, adapters, value)

        @Suppress("NAME_SHADOWING")
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.OnNGPPublicUserNotFoundError {
            var __typename: kotlin.String? = null
            var userId: kotlin.String? = null
            var localizedDescription: PublicUsersOperation.NotFoundLocalizedDescription? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> userId = StringAdapter.fromJson(reader, customScalarAdapters)
                    // The description object is optional; its text is read by LookupValueAdapter.
                    2 -> localizedDescription = LookupValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // __typename and userId are required, and a missing one throws a NullPointerException.
            return PublicUsersOperation.OnNGPPublicUserNotFoundError(
                        __typename = __typename!!,
                        userId = userId!!,
                        localizedDescription = localizedDescription
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.OnNGPPublicUserNotFoundError) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            writer.name("userId")
            StringAdapter.toJson(writer, customScalarAdapters, value.userId)

            writer.name("localizedDescription")
            LookupValueAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.localizedDescription)
        }
    }

    /**
     * Has the same shape as ValueAdapter but builds the not-found kind's description type, so the
     * two are not interchangeable.
     */
    object LookupValueAdapter : Adapter<PublicUsersOperation.NotFoundLocalizedDescription> {

        private val RESPONSE_NAMES = listOf("value")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.NotFoundLocalizedDescription
        ) = write(writer, adapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.NotFoundLocalizedDescription {
            var value: kotlin.String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The text may be null.
                    0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return PublicUsersOperation.NotFoundLocalizedDescription(
                        value = value
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.NotFoundLocalizedDescription) {
            writer.name("value")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        }
    }

    /**
     * Reads the lookup-error kind, which is chosen for __typename NGPPublicUserLookupError. It
     * mirrors PublicUserNotFoundAdapter but builds different result types.
     */
    object LookupErrorAdapter : Adapter<PublicUsersOperation.OnNGPPublicUserLookupError> {

        private val RESPONSE_NAMES = listOf("__typename", "userId", "localizedDescription")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.OnNGPPublicUserLookupError
        ) = write(writer, adapters, value)

        @Suppress("NAME_SHADOWING")
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.OnNGPPublicUserLookupError {
            var __typename: kotlin.String? = null
            var userId: kotlin.String? = null
            var localizedDescription: PublicUsersOperation.LookupErrorLocalizedDescription? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> userId = StringAdapter.fromJson(reader, customScalarAdapters)
                    // The description object is optional; its text is read by ValueAdapter.
                    2 -> localizedDescription = ValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // As in the not-found kind, __typename and userId must be present or !! throws.
            return PublicUsersOperation.OnNGPPublicUserLookupError(
                        __typename = __typename!!,
                        userId = userId!!,
                        localizedDescription = localizedDescription
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.OnNGPPublicUserLookupError) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            writer.name("userId")
            StringAdapter.toJson(writer, customScalarAdapters, value.userId)

            writer.name("localizedDescription")
            ValueAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.localizedDescription)
        }
    }

    /**
     * Builds the lookup-error kind's description; a null or missing value field yields a null
     * value.
     */
    object ValueAdapter : Adapter<PublicUsersOperation.LookupErrorLocalizedDescription> {

        private val RESPONSE_NAMES = listOf("value")
        override fun fromJson(
            reader: JsonReader,
            adapters: CustomScalarAdapters
        ) = read(reader, adapters)

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: PublicUsersOperation.LookupErrorLocalizedDescription
        ) = write(writer, adapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicUsersOperation.LookupErrorLocalizedDescription {
            var value: kotlin.String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return PublicUsersOperation.LookupErrorLocalizedDescription(
                        value = value
                    )
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicUsersOperation.LookupErrorLocalizedDescription) {
            writer.name("value")
            // A null value is written as JSON null.
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        }
    }
}
