/*
 * Converts the JSON of the UPI handle availability query and the set-handle mutation to their
 * Kotlin models and back, and writes each operation's single handle variable. Response objects
 * whose fields depend on their concrete type are read from a buffered reader. readTypename finds
 * __typename and rewinds, isType tests it against one type condition, and each matching branch
 * then reads its own fields, rewinding again first where an earlier read has moved the reader.
 * Writing goes the other way: __typename first, then the fields of whichever branches are
 * non-null.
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
import com.netflix.nfgsdk.internal.graphql.data.UpiHandleAvailabilityQuery
import com.netflix.nfgsdk.internal.graphql.data.UpiSetHandleMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFieldsResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.ValueFieldsAdapters

/** Reads __typename from a buffered object and rewinds it, so the fragments can read it again. */
private fun readTypename(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): String {
  // The loop ends on the first selectName result other than 0. If __typename appears more than
  // once, the last value read is kept.
  var typename: String? = null
  while (reader.selectName(listOf("__typename")) == 0) {
    typename = StringAdapter.fromJson(reader, customScalarAdapters)
  }
  // A missing __typename throws IllegalStateException here, before any rewind, so no branch is
  // ever read from an object without one.
  checkNotNull(typename) { "__typename was not found" }
  // Rewinding puts the reader back at the object's first field, so the fragment or branch reader
  // that follows sees the whole object again. This works only on a buffered reader, which is why
  // every caller wraps its adapter with obj(true).
  reader.rewind()
  return typename
}

/**
 * possibleTypes builds a type condition over the single name given, and evaluate checks the
 * response's typename against it, with the operation's variables available to the expression. So
 * this is true only for an exact match: typename UPIHandleAvailable tested against
 * UPIHandleUnavailableError gives false, and that branch stays null.
 */
private fun isType(customScalarAdapters: CustomScalarAdapters, typename: String, type: String) =
    possibleTypes(type).evaluate(customScalarAdapters.variables(), typename)

/** An object holding __typename and the alertFields fragment. */
private class AlertAdapter<T : Any>(
    private val create: (String, AlertFields) -> T,
    private val typename: (T) -> String,
    private val fields: (T) -> AlertFields,
) : Adapter<T> {
  // Reads __typename first. The rewound reader then goes to the alertFields fragment adapter,
  // which reads the same object again from its start, and create joins the two into the
  // operation's own alert class.
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T {
    val __typename = readTypename(reader, customScalarAdapters)
    return create(__typename, AlertFieldsResponseAdapter.AlertFieldsAdapter.fromJson(reader, customScalarAdapters))
  }

  // Writes only field names and values, without opening an object. The caller's obj() wrapper
  // opens it, so __typename and the fragment's fields end up in one JSON object.
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, typename(value))
    AlertFieldsResponseAdapter.AlertFieldsAdapter.toJson(writer, customScalarAdapters, fields(value))
  }
}

/** Reads the one field `name` of an object with [adapter]; the object may lack it. */
private fun <T> readField(reader: JsonReader, name: String, read: () -> T?): T? {
  // Returns null when the field never appears, and the last value when it appears more than once.
  // read is called each time the reader stands on that field's value.
  var value: T? = null
  while (reader.selectName(listOf(name)) == 0) {
    value = read()
  }
  return value
}

object UpiHandleAvailabilityQueryVariablesAdapter {
  /**
   * No object braces are written here, so the caller must already have the variables object open.
   */
  fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiHandleAvailabilityQuery) {
    writer.name("handle")
    StringAdapter.toJson(writer, customScalarAdapters, value.handle)
  }
}

object UpiHandleAvailabilityQueryResponseAdapter {
  /**
   * Builds UpiHandleAvailabilityQuery.Alert from __typename and alertFields, and takes both back
   * out of an Alert when writing.
   */
  private val alert = AlertAdapter(UpiHandleAvailabilityQuery::Alert, { it.__typename }, { it.alertFields })

  object Data : Adapter<UpiHandleAvailabilityQuery.Data> {
    // The root field may be absent or JSON null, and either way upiHandleAvailability is null.
    // obj(true) buffers the object so that UpiHandleAvailability.fromJson can rewind it.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) =
        UpiHandleAvailabilityQuery.Data(readField(reader, "upiHandleAvailability") {
          UpiHandleAvailability.obj(true).nullable().fromJson(reader, customScalarAdapters)
        })

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiHandleAvailabilityQuery.Data) {
      writer.name("upiHandleAvailability")
      // The field is always written, as JSON null when the model holds none.
      UpiHandleAvailability.obj(true).nullable().toJson(writer, customScalarAdapters, value.upiHandleAvailability)
    }
  }

  object UpiHandleAvailability : Adapter<UpiHandleAvailabilityQuery.UpiHandleAvailability> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpiHandleAvailabilityQuery.UpiHandleAvailability {
      // Example: for typename UPIHandleUnavailableError the first test fails, available stays
      // null, and only the alert branch is read. For any typename other than the two tested, both
      // branches stay null and only __typename is kept.
      val __typename = readTypename(reader, customScalarAdapters)
      val available = if (isType(customScalarAdapters, __typename, "UPIHandleAvailable")) {
        UpiHandleAvailabilityQuery.OnUPIHandleAvailable(readField(reader, "localizedDescription") {
          LocalizedDescription.obj(true).nullable().fromJson(reader, customScalarAdapters)
        })
      } else null
      // The available branch may already have read into the object. Without this rewind, the
      // search for alert would start part way through and could miss the field.
      reader.rewind()
      val unavailable = if (isType(customScalarAdapters, __typename, "UPIHandleUnavailableError")) {
        UpiHandleAvailabilityQuery.OnUPIHandleUnavailableError(readField(reader, "alert") {
          alert.obj(true).nullable().fromJson(reader, customScalarAdapters)
        })
      } else null
      return UpiHandleAvailabilityQuery.UpiHandleAvailability(__typename, available, unavailable)
    }

    /**
     * Writes __typename, then the fields of each non-null branch. A model that matched neither
     * branch writes only __typename.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiHandleAvailabilityQuery.UpiHandleAvailability) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      value.onUPIHandleAvailable?.let {
        writer.name("localizedDescription")
        LocalizedDescription.obj(true).nullable().toJson(writer, customScalarAdapters, it.localizedDescription)
      }
      value.onUPIHandleUnavailableError?.let {
        writer.name("alert")
        alert.obj(true).nullable().toJson(writer, customScalarAdapters, it.alert)
      }
    }
  }

  object LocalizedDescription : Adapter<UpiHandleAvailabilityQuery.LocalizedDescription> {
    /**
     * readTypename rewinds, so the value-fields fragment adapter reads the object from its start.
     * The result keeps both the typename and the fragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpiHandleAvailabilityQuery.LocalizedDescription {
      val __typename = readTypename(reader, customScalarAdapters)
      return UpiHandleAvailabilityQuery.LocalizedDescription(__typename,
          ValueFieldsAdapters.ValueFieldsAdapter.fromJson(reader, customScalarAdapters))
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiHandleAvailabilityQuery.LocalizedDescription) {
      ValueFieldsAdapters.ValueFieldsAdapter.toJson(writer, customScalarAdapters, value.localizedStringFields)
    }
  }
}

object UpiSetHandleMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiSetHandleMutation) {
    writer.name("handle")
    StringAdapter.toJson(writer, customScalarAdapters, value.handle)
  }
}

object UpiSetHandleMutation_ResponseAdapter {
  /**
   * Three adapters because each error branch has its own alert class, even though all three read
   * the same alertFields shape. alert serves validation errors, alert1 moderation errors and
   * alert2 unavailable errors.
   */
  private val alert = AlertAdapter(UpiSetHandleMutation::Alert, { it.__typename }, { it.alertFields })
  private val alert1 = AlertAdapter(UpiSetHandleMutation::Alert1, { it.__typename }, { it.alertFields })
  private val alert2 = AlertAdapter(UpiSetHandleMutation::Alert2, { it.__typename }, { it.alertFields })

  object Data : Adapter<UpiSetHandleMutation.Data> {
    // Same pattern as the availability Data adapter, applied to the upiSetHandle root field.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) =
        UpiSetHandleMutation.Data(readField(reader, "upiSetHandle") {
          UpiSetHandle.obj(true).nullable().fromJson(reader, customScalarAdapters)
        })

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiSetHandleMutation.Data) {
      writer.name("upiSetHandle")
      UpiSetHandle.obj(true).nullable().toJson(writer, customScalarAdapters, value.upiSetHandle)
    }
  }

  /** Reads the alert of an error branch, which comes with its own __typename. */
  private fun <T : Any> readAlert(reader: JsonReader, customScalarAdapters: CustomScalarAdapters, adapter: Adapter<T>): T? {
    // readTypename or an earlier branch has already read into the object, so the reader is rewound
    // before the alert field is searched for.
    reader.rewind()
    return readField(reader, "alert") { adapter.obj(true).nullable().fromJson(reader, customScalarAdapters) }
  }

  object UpiSetHandle : Adapter<UpiSetHandleMutation.UpiSetHandle> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpiSetHandleMutation.UpiSetHandle {
      // Four branches are tested in order. Each test names a single type, so for any typename at
      // most one branch is filled. Example: typename UPIHandleModerationError leaves success,
      // validation and unavailable null, and fills moderation with the typename and an alert read
      // through alert1. The success branch reads handle without rewinding because readTypename has
      // just rewound. Each alert branch rewinds inside readAlert.
      val __typename = readTypename(reader, customScalarAdapters)
      val success = if (isType(customScalarAdapters, __typename, "UPISetHandleSuccess")) {
        // Handle reads its fields in a single pass and never rewinds, so its object needs no
        // buffering.
        UpiSetHandleMutation.OnUPISetHandleSuccess(readField(reader, "handle") { Handle.obj().nullable().fromJson(reader, customScalarAdapters) })
      } else null
      val validation = if (isType(customScalarAdapters, __typename, "UPIHandleValidationError")) {
        UpiSetHandleMutation.OnUPIHandleValidationError(__typename, readAlert(reader, customScalarAdapters, alert))
      } else null
      val moderation = if (isType(customScalarAdapters, __typename, "UPIHandleModerationError")) {
        UpiSetHandleMutation.OnUPIHandleModerationError(__typename, readAlert(reader, customScalarAdapters, alert1))
      } else null
      val unavailable = if (isType(customScalarAdapters, __typename, "UPIHandleUnavailableError")) {
        UpiSetHandleMutation.OnUPIHandleUnavailableError(__typename, readAlert(reader, customScalarAdapters, alert2))
      } else null
      return UpiSetHandleMutation.UpiSetHandle(__typename, success, validation, moderation, unavailable)
    }

    /**
     * As in the availability adapter, __typename comes first, then each non-null branch writes its
     * own field.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiSetHandleMutation.UpiSetHandle) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      value.onUPISetHandleSuccess?.let {
        writer.name("handle")
        Handle.obj().nullable().toJson(writer, customScalarAdapters, it.handle)
      }
      value.onUPIHandleValidationError?.let {
        writer.name("alert")
        alert.obj(true).nullable().toJson(writer, customScalarAdapters, it.alert)
      }
      value.onUPIHandleModerationError?.let {
        writer.name("alert")
        alert1.obj(true).nullable().toJson(writer, customScalarAdapters, it.alert)
      }
      value.onUPIHandleUnavailableError?.let {
        writer.name("alert")
        alert2.obj(true).nullable().toJson(writer, customScalarAdapters, it.alert)
      }
    }
  }

  object Handle : Adapter<UpiSetHandleMutation.Handle> {
    /**
     * selectName returns an index into this list, so 0 in the when below is __typename and 1 is
     * fullHandle.
     */
    private val names = listOf("__typename", "fullHandle")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpiSetHandleMutation.Handle {
      var __typename: String? = null
      var fullHandle: String? = null
      // Stops at the first selectName result other than 0 or 1. A missing or null fullHandle stays
      // null, while a missing __typename fails at checkNotNull.
      loop@ while (true) {
        when (reader.selectName(names)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> fullHandle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return UpiSetHandleMutation.Handle(checkNotNull(__typename) { "__typename was not found" }, fullHandle)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpiSetHandleMutation.Handle) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // fullHandle is always written, as JSON null when unset.
      writer.name("fullHandle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullHandle)
    }
  }
}
