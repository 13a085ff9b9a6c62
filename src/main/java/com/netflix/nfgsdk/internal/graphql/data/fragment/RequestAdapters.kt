/*
 * Converts between Apollo JSON readers and writers and the Request model, with one adapter object
 * per nested class. Each fromJson collects fields into local nullable variables in a selectName
 * loop, then builds the immutable object, failing when a required field is missing. Nested objects
 * go through the obj() and nullable() wrappers. The two __typename-switched types are wrapped with
 * obj(true) by their parent so the reader can be rewound and the same object read once per inline
 * fragment. Each toJson writes the keys in the order its RESPONSE_NAMES lists them.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes

/**
 * Only groups the adapter objects. None of them holds mutable state, so each singleton can be
 * shared between parses.
 */
public class RequestAdapters {
  public object RequestAdapter : Adapter<Request> {
    /**
     * selectName returns an index into this list, and the when branches below hardcode those
     * indices, so inserting or reordering a name means renumbering the branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "guid",
      "userId",
      "name",
      "isAccountOwner",
      "isKids",
      "isPinLocked",
      "primaryLanguage",
      "avatar",
      "publicIdentity",
      "publicIdentityConfiguration",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Request {
      var guid: String? = null
      var userId: String? = null
      var name: String? = null
      var isAccountOwner: Boolean? = null
      var isKids: Boolean? = null
      var isPinLocked: Boolean? = null
      var primaryLanguage: String? = null
      var avatar: Request.Avatar? = null
      var publicIdentity: Request.PublicIdentity? = null
      var publicIdentityConfiguration: Request.PublicIdentityConfiguration? = null
      // Fields are taken in whatever order the JSON gives them. A key that appears twice
      // overwrites the earlier value, and any index outside 0..9 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> userId = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> isAccountOwner = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> isKids = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> isPinLocked = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> primaryLanguage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // obj() enters and leaves the nested JSON object around AvatarAdapter, and nullable()
          // turns a JSON null into a null avatar.
          7 -> avatar = AvatarAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          8 -> publicIdentity =
              PublicIdentityAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          // obj(true) buffers the nested object because PublicIdentityConfigurationAdapter rewinds
          // the reader to read the same object more than once.
          9 -> publicIdentityConfiguration =
              PublicIdentityConfigurationAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // guid and userId are non-null in the model, so a response lacking either key fails here
      // with NullPointerException from !!. The other eight fields stay null when absent.
      return Request(
        guid = guid!!,
        userId = userId!!,
        name = name,
        isAccountOwner = isAccountOwner,
        isKids = isKids,
        isPinLocked = isPinLocked,
        primaryLanguage = primaryLanguage,
        avatar = avatar,
        publicIdentity = publicIdentity,
        publicIdentityConfiguration = publicIdentityConfiguration,
      )
    }

    /**
     * Writes all ten keys, including null values, into an object the caller has already begun.
     * This method calls no beginObject or endObject itself.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request,
    ) {
      writer.name("guid")
      StringAdapter.toJson(writer, customScalarAdapters, value.guid)
      writer.name("userId")
      StringAdapter.toJson(writer, customScalarAdapters, value.userId)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("isAccountOwner")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAccountOwner)
      writer.name("isKids")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isKids)
      writer.name("isPinLocked")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPinLocked)
      writer.name("primaryLanguage")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.primaryLanguage)
      writer.name("avatar")
      AvatarAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.avatar)
      writer.name("publicIdentity")
      PublicIdentityAdapter.obj().nullable().toJson(writer, customScalarAdapters,
          value.publicIdentity)
      writer.name("publicIdentityConfiguration")
      PublicIdentityConfigurationAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.publicIdentityConfiguration)
    }
  }

  public object AvatarAdapter : Adapter<Request.Avatar> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "url",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Request.Avatar {
      var url: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An absent url leaves the Avatar present but with a null url, which differs from a null
      // avatar.
      return Request.Avatar(
        url = url,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.Avatar,
    ) {
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
  }

  public object PublicIdentityAdapter : Adapter<Request.PublicIdentity> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "handle",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Request.PublicIdentity {
      var handle: Request.Handle? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Handle is itself an object, so it gets the same obj().nullable() wrapping as avatar,
          // and a JSON null yields handle = null.
          0 -> handle = HandleAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Request.PublicIdentity(
        handle = handle,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.PublicIdentity,
    ) {
      writer.name("handle")
      HandleAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.handle)
    }
  }

  public object HandleAdapter : Adapter<Request.Handle> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "fullHandle",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Request.Handle {
      var fullHandle: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> fullHandle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Request.Handle(
        fullHandle = fullHandle,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.Handle,
    ) {
      writer.name("fullHandle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullHandle)
    }
  }

  /**
   * Reads the polymorphic publicIdentityConfiguration object in passes over one buffered object:
   * __typename first, then each matching inline-fragment adapter re-reads it from the start.
   */
  public object PublicIdentityConfigurationAdapter : Adapter<Request.PublicIdentityConfiguration> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Request.PublicIdentityConfiguration {
      var __typename: String? = null
      var onUPIConfiguration: Request.OnUPIConfiguration? = null
      var onFeatureUnavailable: Request.OnFeatureUnavailable? = null

      // The first pass looks only for __typename. The remaining fields are read later by the
      // fragment adapters after the rewind.
      while (true) {
        @Suppress("DEPRECATION")
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // With no __typename neither branch can be chosen, so the parse aborts with
      // IllegalStateException instead of returning an object with both branches null.
      if (__typename == null) {
        throw IllegalStateException("__typename was not found")
      }

      // Returns the reader to the start of the buffered object, so the fragment adapter sees every
      // field wherever __typename stood.
      reader.rewind()
      // evaluate is true only when __typename is in the listed set. For example,
      // {"__typename":"FeatureUnavailable","reason":"x"} fails this test and passes the next one.
      // The result is onUPIConfiguration = null and onFeatureUnavailable =
      // OnFeatureUnavailable(reason = "x").
      if (possibleTypes("UPIConfiguration").evaluate(customScalarAdapters.variables(), __typename)) {
        onUPIConfiguration = OnUPIConfigurationAdapter.fromJson(reader, customScalarAdapters)
      }

      // Rewinds again because the previous fragment adapter may have consumed the object. The two
      // tests are independent, and a typename matching neither leaves both branches null.
      reader.rewind()
      if (possibleTypes("FeatureUnavailable").evaluate(customScalarAdapters.variables(), __typename)) {
        onFeatureUnavailable = OnFeatureUnavailableAdapter.fromJson(reader, customScalarAdapters)
      }

      return Request.PublicIdentityConfiguration(
        __typename = __typename,
        onUPIConfiguration = onUPIConfiguration,
        onFeatureUnavailable = onFeatureUnavailable,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.PublicIdentityConfiguration,
    ) {
      // __typename is written first. Then the non-null branch's fields are written inline into the
      // same object under no key of their own, matching the flat object fromJson reads.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      if (value.onUPIConfiguration != null) {
        OnUPIConfigurationAdapter.toJson(writer, customScalarAdapters, value.onUPIConfiguration)
      }
      if (value.onFeatureUnavailable != null) {
        OnFeatureUnavailableAdapter.toJson(writer, customScalarAdapters, value.onFeatureUnavailable)
      }
    }
  }

  public object OnUPIConfigurationAdapter : Adapter<Request.OnUPIConfiguration> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "handleConfiguration",
    )

    /**
     * Runs on the parent's rewound object and reads only handleConfiguration. Opening and closing
     * the object is left to the enclosing obj() wrapper.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Request.OnUPIConfiguration {
      var handleConfiguration: Request.HandleConfiguration? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) again, because HandleConfigurationAdapter rewinds its object in the same way
          // its parent does.
          0 -> handleConfiguration =
              HandleConfigurationAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Request.OnUPIConfiguration(
        handleConfiguration = handleConfiguration,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.OnUPIConfiguration,
    ) {
      writer.name("handleConfiguration")
      HandleConfigurationAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.handleConfiguration)
    }
  }

  /**
   * Same scheme as PublicIdentityConfigurationAdapter one level down: a __typename pass, then a
   * rewind before each type test, then building the branch that matched.
   */
  public object HandleConfigurationAdapter : Adapter<Request.HandleConfiguration> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Request.HandleConfiguration {
      var __typename: String? = null
      var onUPIHandleConfiguration: Request.OnUPIHandleConfiguration? = null
      var onFeatureConfigurationUnavailable: Request.OnFeatureConfigurationUnavailable? = null

      while (true) {
        @Suppress("DEPRECATION")
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A missing __typename here aborts the whole Request parse, since the exception propagates
      // up through every enclosing adapter.
      if (__typename == null) {
        throw IllegalStateException("__typename was not found")
      }

      // Without this rewind, the branch adapter would start after __typename and miss any fields
      // listed before it.
      reader.rewind()
      if (possibleTypes("UPIHandleConfiguration").evaluate(customScalarAdapters.variables(), __typename)) {
        onUPIHandleConfiguration = OnUPIHandleConfigurationAdapter.fromJson(reader, customScalarAdapters)
      }

      reader.rewind()
      // For example, __typename "UPIHandleConfiguration" fills only onUPIHandleConfiguration, and
      // this branch stays null.
      if (possibleTypes("FeatureConfigurationUnavailable").evaluate(customScalarAdapters.variables(),
          __typename)) {
        onFeatureConfigurationUnavailable =
            OnFeatureConfigurationUnavailableAdapter.fromJson(reader, customScalarAdapters)
      }

      return Request.HandleConfiguration(
        __typename = __typename,
        onUPIHandleConfiguration = onUPIHandleConfiguration,
        onFeatureConfigurationUnavailable = onFeatureConfigurationUnavailable,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.HandleConfiguration,
    ) {
      // As in the parent's toJson, the branch fields follow __typename flat in the same object,
      // and a null branch writes nothing.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      if (value.onUPIHandleConfiguration != null) {
        OnUPIHandleConfigurationAdapter.toJson(writer, customScalarAdapters, value.onUPIHandleConfiguration)
      }
      if (value.onFeatureConfigurationUnavailable != null) {
        OnFeatureConfigurationUnavailableAdapter.toJson(writer, customScalarAdapters,
            value.onFeatureConfigurationUnavailable)
      }
    }
  }

  public object OnUPIHandleConfigurationAdapter : Adapter<Request.OnUPIHandleConfiguration> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "handleMinLength",
      "handleMaxLength",
      "handlePattern",
      "isHandleRequired",
    )

    /**
     * The two lengths arrive as independent nullable ints and are never compared, so a minimum
     * above the maximum passes through unchanged.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Request.OnUPIHandleConfiguration {
      var handleMinLength: Int? = null
      var handleMaxLength: Int? = null
      var handlePattern: String? = null
      var isHandleRequired: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> handleMinLength = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> handleMaxLength = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          2 -> handlePattern = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The one non-null adapter in this object, used for the only field the model requires.
          3 -> isHandleRequired = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // isHandleRequired!! throws NullPointerException when the key never appeared. That aborts
      // the enclosing handleConfiguration, and with it the whole Request parse.
      return Request.OnUPIHandleConfiguration(
        handleMinLength = handleMinLength,
        handleMaxLength = handleMaxLength,
        handlePattern = handlePattern,
        isHandleRequired = isHandleRequired!!,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.OnUPIHandleConfiguration,
    ) {
      // Writes four keys flat into the object opened by HandleConfigurationAdapter's caller. Null
      // lengths and pattern are written as JSON nulls, not omitted.
      writer.name("handleMinLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.handleMinLength)
      writer.name("handleMaxLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.handleMaxLength)
      writer.name("handlePattern")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.handlePattern)
      writer.name("isHandleRequired")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isHandleRequired)
    }
  }

  public object OnFeatureConfigurationUnavailableAdapter : Adapter<Request.OnFeatureConfigurationUnavailable> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "reason",
    )

    /**
     * Reads only reason from the rewound handleConfiguration object. A missing reason gives a
     * branch object with reason = null, not a null branch.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Request.OnFeatureConfigurationUnavailable {
      var reason: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> reason = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Request.OnFeatureConfigurationUnavailable(
        reason = reason,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.OnFeatureConfigurationUnavailable,
    ) {
      // Only reason is written here, because the parent adapter has already written __typename
      // into the same object.
      writer.name("reason")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.reason)
    }
  }

  public object OnFeatureUnavailableAdapter : Adapter<Request.OnFeatureUnavailable> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "reason",
    )

    /**
     * Same single-field reading as the handle-level variant, but for the
     * publicIdentityConfiguration branch. A present object always yields a branch even when reason
     * is absent.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Request.OnFeatureUnavailable {
      var reason: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> reason = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Request.OnFeatureUnavailable(
        reason = reason,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Request.OnFeatureUnavailable,
    ) {
      // Emits reason, JSON null included, so the flattened object always carries the key when this
      // branch was chosen.
      writer.name("reason")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.reason)
    }
  }
}
