/*
 * Converts the JSON result of the SSO login mutation to and from its nested model objects. Reading
 * starts in SsoLoginAdapter, which passes the "ngpSSOLogin" object to LoginResultAdapter. That
 * adapter reads "__typename", rewinds, and lets AccountAdapter or CauseAdapter read the same
 * object again, depending on which possible type matches. AccountAdapter goes down into
 * FragmentAdapter, which hands the account fields to the shared fragment adapter. CauseAdapter
 * reads the cause and an optional localized string through ValueAdapter. Writing walks the same
 * chain, and the adapters keep no state of their own; each read keeps its values in local
 * variables.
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
import com.netflix.nfgsdk.internal.graphql.data.NgpSSOLoginMutation as NgpSsoLoginOperation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFieldsAdapters
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.NgpSsoLoginFailureCauseAdapter

object NgpSsoLoginResponseAdapter {
  object SsoLoginAdapter : Adapter<NgpSsoLoginOperation.Data> {
    private val NAMES : List<String> = listOf(
      "ngpSSOLogin"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NgpSsoLoginOperation.Data {
      var ngpSSOLogin: NgpSsoLoginOperation.NgpSSOLogin? = null
      while (true) {
        // selectName gives the index in NAMES for a known key, and any other result ends the loop.
        // If "ngpSSOLogin" never appears, the field stays null.
        when (reader.selectName(NAMES)) {
          // obj(true) buffers the nested object so LoginResultAdapter can rewind it, and
          // nullable() turns a JSON null into a null field.
          0 -> ngpSSOLogin =
              LoginResultAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return NgpSsoLoginOperation.Data(
        ngpSSOLogin = ngpSSOLogin
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: NgpSsoLoginOperation.Data
    ) {
      writer.name("ngpSSOLogin")
      // The obj wrapper opens and closes the JSON object around the fields, because
      // LoginResultAdapter writes no braces itself.
      LoginResultAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.ngpSSOLogin)
    }
  }

  object LoginResultAdapter : Adapter<NgpSsoLoginOperation.NgpSSOLogin> {
    private val NAMES : List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NgpSsoLoginOperation.NgpSSOLogin {
      var typename: String? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both branches below depend on the type name, so a missing "__typename" throws
      // IllegalStateException with this message.
      val __typename = checkNotNull(typename) {
        "__typename was not found"
      }

      // Each possible type reads the same object again from its start.
      reader.rewind()
      // The check is true only when __typename matches the listed name. For example,
      // "NGPSSOLoginFailure" leaves onLoginSuccess null and fills onLoginFailure.
      val onLoginSuccess =
          if (possibleTypes("NGPSSOLoginSuccess").evaluate(customScalarAdapters.variables(),
          __typename)
      ) AccountAdapter.fromJson(reader, customScalarAdapters) else null
      // AccountAdapter may already have consumed fields, so without this second rewind
      // CauseAdapter would start part way through the object.
      reader.rewind()
      val onLoginFailure =
          if (possibleTypes("NGPSSOLoginFailure").evaluate(customScalarAdapters.variables(),
          __typename)
      ) CauseAdapter.fromJson(reader, customScalarAdapters) else null
      return NgpSsoLoginOperation.NgpSSOLogin(
        __typename = __typename,
        onNGPSSOLoginSuccess = onLoginSuccess,
        onNGPSSOLoginFailure = onLoginFailure
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: NgpSsoLoginOperation.NgpSSOLogin
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment fields are written flat into the same object after "__typename", with no key
      // of their own. If neither fragment is set, only the type name is written.
      val onLoginSuccess = value.onNGPSSOLoginSuccess
      if (onLoginSuccess != null) {
        AccountAdapter.toJson(writer, customScalarAdapters, onLoginSuccess)
      }
      val onLoginFailure = value.onNGPSSOLoginFailure
      if (onLoginFailure != null) {
        CauseAdapter.toJson(writer, customScalarAdapters, onLoginFailure)
      }
    }
  }

  /**
   * Reads and writes the fields of the success branch, which LoginResultAdapter feeds it from the
   * rewound object.
   */
  object AccountAdapter : Adapter<NgpSsoLoginOperation.OnNGPSSOLoginSuccess> {
    private val NAMES : List<String> = listOf(
      "account"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NgpSsoLoginOperation.OnNGPSSOLoginSuccess {
      var account: NgpSsoLoginOperation.Account? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          // obj(true) buffers the account object so that FragmentAdapter can rewind it.
          0 -> account =
              FragmentAdapter.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If "account" never appeared, account!! throws a NullPointerException. It also throws if
      // the value read is null, because this wrapper has no nullable().
      return NgpSsoLoginOperation.OnNGPSSOLoginSuccess(
        account = account!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: NgpSsoLoginOperation.OnNGPSSOLoginSuccess
    ) {
      writer.name("account")
      FragmentAdapter.obj(true).toJson(writer, customScalarAdapters, value.account)
    }
  }

  /**
   * Reads "__typename" itself, then rewinds so the account fragment adapter can read all fields of
   * the same object.
   */
  object FragmentAdapter : Adapter<NgpSsoLoginOperation.Account> {
    private val NAMES : List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NgpSsoLoginOperation.Account {
      var typename: String? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      val __typename = checkNotNull(typename) {
        "__typename was not found"
      }

      // The fragment reads the same object again from its start.
      reader.rewind()
      // The shared fragment adapter starts again at the first field of the rewound object.
      val accountFragment =
          AccountFieldsAdapters.AccountFieldsAdapter.fromJson(reader, customScalarAdapters)
      return NgpSsoLoginOperation.Account(
        __typename = __typename,
        accountFields = accountFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: NgpSsoLoginOperation.Account
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment fields go into the same JSON object, right after "__typename".
      AccountFieldsAdapters.AccountFieldsAdapter.toJson(writer, customScalarAdapters,
          value.accountFields)
    }
  }

  /**
   * Reads and writes the failure branch: a required cause and an optional localized string.
   */
  object CauseAdapter : Adapter<NgpSsoLoginOperation.OnNGPSSOLoginFailure> {
    private val NAMES : List<String> = listOf(
      "cause",
      "localizedString"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NgpSsoLoginOperation.OnNGPSSOLoginFailure {
      var cause: NgpSsoLoginFailureCause? = null
      var localizedString: NgpSsoLoginOperation.LocalizedString? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          0 -> cause = NgpSsoLoginFailureCauseAdapter.fromJson(reader, customScalarAdapters)
          // obj() is not buffered here, since ValueAdapter never rewinds. nullable() accepts a
          // JSON null for the whole object.
          1 -> localizedString =
              ValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // cause!! throws when "cause" is absent. localizedString is null when it is absent or sent
      // as null.
      return NgpSsoLoginOperation.OnNGPSSOLoginFailure(
        cause = cause!!,
        localizedString = localizedString
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: NgpSsoLoginOperation.OnNGPSSOLoginFailure
    ) {
      writer.name("cause")
      NgpSsoLoginFailureCauseAdapter.toJson(writer, customScalarAdapters, value.cause)
      writer.name("localizedString")
      // The "localizedString" key is always written, and it holds a JSON null when the value is
      // null.
      ValueAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.localizedString)
    }
  }

  /**
   * Wraps one nullable "value" string. A LocalizedString object can exist while its value is still
   * null.
   */
  object ValueAdapter : Adapter<NgpSsoLoginOperation.LocalizedString> {
    private val NAMES : List<String> = listOf(
      "value"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NgpSsoLoginOperation.LocalizedString {
      var value: String? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return NgpSsoLoginOperation.LocalizedString(
        value = value
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: NgpSsoLoginOperation.LocalizedString
    ) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
  }
}
