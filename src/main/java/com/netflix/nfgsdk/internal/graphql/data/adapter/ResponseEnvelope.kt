/*
 * Converts the ngpLogin mutation response between JSON and the LoginOperation data classes using
 * Apollo adapters, and separately unpacks a raw envelope string holding a duration and a payload.
 * Reading starts at DataAdapter and passes to LoginResultAdapter, which scans for __typename,
 * rewinds, and then runs LoginSuccessAdapter or ErrorAdapter depending on which type that name
 * matches. LoginSuccessAdapter descends into AccountAdapter, which repeats the scan and rewind
 * before handing the whole object to the account fragment adapter. Writing walks the same chain,
 * emitting __typename and then only the non-null branch.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation as LoginOperation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFieldsAdapters.AccountFieldsAdapter as AccountFragmentAdapter
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.LoginFailureCauseAdapter
import org.json.JSONObject

class ResponseEnvelope {

    private var jsonData: String? = null
    private var durationKey: String = "duration"
    private var payloadKey: String = "payload"
    /**
     * Both values change only in the constructor: duration stays 0 and payload stays null when the
     * input is null, lacks the key, or fails to parse.
     */
    var duration: Long = 0
        private set
    var payload: JSONObject? = null
        private set

    private constructor() {}

    // Reads the optional duration and payload; a payload sent as a string is parsed as JSON.
    constructor(jsonData: String?) {
        this.jsonData = jsonData
        // A null input skips parsing. Any exception below is swallowed, so fields keep what was
        // set before the failure: a valid duration followed by a payload string that is not JSON
        // leaves duration set and payload null.
        if (null != jsonData) {
            try {
                val jsonObject = JSONObject(this.jsonData)
                // optLong falls back to 0 when the value cannot be read as a number.
                if (jsonObject.has(durationKey)) duration = jsonObject.optLong(durationKey)
                if (jsonObject.has(payloadKey)) {
                    // optJSONObject returns null for a non-object payload, which sends a string
                    // payload to the second parse. Example: {"duration":120,"payload":"{\"a\":1}"}
                    // gives duration 120 and payload {"a":1}.
                    payload = jsonObject.optJSONObject(payloadKey)
                    if (null == payload) {
                        val subString = jsonObject.getString(payloadKey)
                        payload = JSONObject(subString)
                    }
                }
            } catch (e: Exception) {}
        }
    }

    object DataAdapter : Adapter<LoginOperation.Data> {
        private val fieldNames = listOf(
            "ngpLogin"
        )
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginOperation.Data {
            var ngpLogin: LoginOperation.NgpLogin? = null
            while (true) {
                when (reader.selectName(fieldNames)) {
                    // obj(true) opens and closes the object around LoginResultAdapter and buffers
                    // it, which is what lets that adapter call rewind(). nullable() turns a JSON
                    // null into a null ngpLogin.
                    0 -> ngpLogin = LoginResultAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LoginOperation.Data(
                ngpLogin = ngpLogin
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginOperation.Data) {
            writer.name("ngpLogin")
            // The nullable wrapper writes JSON null for a null ngpLogin, so the field is always
            // emitted.
            LoginResultAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.ngpLogin)
        }
    }

    object LoginResultAdapter : Adapter<LoginOperation.NgpLogin> {
        private val typenameKey = listOf(
            "__typename"
        )
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginOperation.NgpLogin {
            var typename: String? = null
            while (true) {
                when (reader.selectName(typenameKey)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Without __typename no branch can be chosen, so the read fails here.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }
            // The typename loop read through the object. Rewinding returns to its first field;
            // without it LoginSuccessAdapter would find no account and fail on account!!.
            reader.rewind()
            // evaluate is true when typename is among the listed types. Example: "LoginFailure"
            // makes this false and the next check true, so onLoginSuccess is null and
            // onLoginFailure holds the cause.
            val LoginSuccess = if (possibleTypes("LoginSuccess").evaluate(customScalarAdapters.variables(), typename)) {
                LoginSuccessAdapter.fromJson(reader, customScalarAdapters)
            } else {
                null
            }

            // Rewound again because the success branch, when it ran, also read to the end.
            reader.rewind()
            val LoginFailure = if (possibleTypes("LoginFailure").evaluate(customScalarAdapters.variables(), typename)) {
                ErrorAdapter.fromJson(reader, customScalarAdapters)
            } else {
                null
            }

            return LoginOperation.NgpLogin(
                __typename = typename,
                onLoginSuccess = LoginSuccess,
                onLoginFailure = LoginFailure
            )
        }

        /**
         * Branch fields go into the same JSON object after __typename, not into nested objects.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginOperation.NgpLogin) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            if (null != value.onLoginSuccess) {
                LoginSuccessAdapter.toJson(writer, customScalarAdapters, value.onLoginSuccess)
            }
            if (null != value.onLoginFailure) {
                ErrorAdapter.toJson(writer, customScalarAdapters, value.onLoginFailure)
            }
        }
    }

    object LoginSuccessAdapter : Adapter<LoginOperation.OnLoginSuccess> {
        private val accountKey = listOf(
            "account"
        )
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginOperation.OnLoginSuccess {
            var account: LoginOperation.Account? = null
            while (true) {
                when (reader.selectName(accountKey)) {
                    0 -> account = AccountAdapter.obj(true).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // account!! throws a NullPointerException when the response has no account field.
            return LoginOperation.OnLoginSuccess(
                account = account!!
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginOperation.OnLoginSuccess) {
            writer.name("account")
            AccountAdapter.obj(true).toJson(writer, customScalarAdapters, value.account)
        }
    }

    object AccountAdapter : Adapter<LoginOperation.Account> {
        private val typenameKey = listOf(
            "__typename"
        )
        /**
         * Same two-pass pattern as LoginResultAdapter: find __typename, rewind, then let the
         * fragment adapter read the whole object. The rewind depends on the buffering from
         * obj(true) in LoginSuccessAdapter.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginOperation.Account {
            var typename: String? = null
            while (true) {
                when (reader.selectName(typenameKey)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }
            reader.rewind()
            return LoginOperation.Account(
                __typename = typename,
                accountFields = AccountFragmentAdapter.fromJson(reader, customScalarAdapters)
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginOperation.Account) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment writes its fields into the same object, mirroring how fromJson hands it
            // the whole object.
            AccountFragmentAdapter.toJson(writer, customScalarAdapters, value.accountFields)
        }
    }

    object ErrorAdapter : Adapter<LoginOperation.OnLoginFailure> {
        private val fieldNames = listOf(
            "cause",
            "__typename"
        )
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginOperation.OnLoginFailure {
            var cause: LoginFailureCause? = null
            var __typename: String? = null
            while (true) {
                // Fields may arrive in either order; selectName gives 0 for cause and 1 for
                // __typename.
                when (reader.selectName(fieldNames)) {
                    0 -> cause = LoginFailureCauseAdapter.fromJson(reader, customScalarAdapters)
                    1 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // A failure object missing cause or __typename throws a NullPointerException here.
            return LoginOperation.OnLoginFailure(
                cause = cause!!,
                __typename = __typename!!
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginOperation.OnLoginFailure) {
            writer.name("cause")
            LoginFailureCauseAdapter.toJson(writer, customScalarAdapters, value.cause)
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        }
    }
}
