/*
 * Converts the GraphQL account query response between JSON and AccountQuery model objects, in both
 * directions. AccountAdapter handles the top-level data object and passes its account value to
 * AccountObjectAdapter. AccountObjectAdapter reads __typename first, then rewinds so that
 * AccountFieldsAdapter can read the fragment fields from the same object. That rewind only works
 * because the account value is wrapped with obj(true), which buffers the object before the nested
 * adapter sees it.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.AccountQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFieldsAdapters

class AccountQueryAdapters {
    object AccountObjectAdapter : Adapter<AccountQuery.Account> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountQuery.Account {
            var _typename: String? = null
            while (true) {
                // The loop only collects __typename and ends as soon as selectName returns
                // anything other than 0.
                when (reader.selectName(names)) {
                    0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // A response without __typename fails here with IllegalStateException before any
            // fragment field is read.
            val __typename = _typename ?: throw IllegalStateException("__typename was not found")

            // The fragment is read again from the start of the same object
            reader.rewind()
            val _accountFields = AccountFieldsAdapters.AccountFieldsAdapter.fromJson(reader, customScalarAdapters)

            return AccountQuery.Account(
                __typename = __typename,
                accountFields = _accountFields
            )
        }

        private val names: List<String> = listOf("__typename")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountQuery.Account) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment's fields go into the same JSON object right after __typename, with no
            // key of their own, matching how fromJson reads them back.
            AccountFieldsAdapters.AccountFieldsAdapter.toJson(writer, customScalarAdapters, value.accountFields)
        }
    }

    object AccountAdapter : Adapter<AccountQuery.Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountQuery.Data {
            var _account: AccountQuery.Account? = null 
            loop@while (true) {
                when (reader.selectName(names)) {
                    // A JSON null for account gives a null account instead of an exception.
                    // obj(true) buffers the nested object so that AccountObjectAdapter can rewind
                    // it.
                    0 -> _account = AccountObjectAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return AccountQuery.Data(
                account = _account
            )
        }

        private val names: List<String> = listOf("account")

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountQuery.Data) {
            writer.name("account")
            AccountObjectAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.account)
        }
    }
}
