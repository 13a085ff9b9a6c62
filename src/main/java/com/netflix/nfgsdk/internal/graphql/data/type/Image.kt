/*
 * Exposes one shared Apollo ObjectType descriptor for the GraphQL type Image.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.ObjectType

class Image {
    companion object {
        private val value = ObjectType(name = "Image")

        fun type() = value
    }
}
