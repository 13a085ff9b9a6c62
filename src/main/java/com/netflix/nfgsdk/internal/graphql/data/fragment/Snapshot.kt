/*
 * Holds a snapshot id and, when present, its download payload as base64 text.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Fragment

data class Snapshot(
    val id: String,
    val directDownload: DirectDownload?
) : Fragment.Data {
    data class DirectDownload(
        val base64Data: String
    )
}
