/*
 * Holds one localized string, made of its GraphQL type name and a value that may be null, and
 * compares and hashes the two field by field.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Fragment

data class LocalizedStringFields(
    val __typename: String,
    val value: String?
) : Fragment.Data {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalizedStringFields) return false
        return __typename == other.__typename && value == other.value
    }

    /**
     * Combines both fields with the usual factor of 31, and a null value adds 0: with a __typename
     * hash of h, the result is 31 * h.
     */
    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

}

/** The localizedStringFields fragment, as ValueFieldsAdapters names it. */
typealias ValueFields = LocalizedStringFields
