package com.netflix.nfgsdk.internal.graphql.data.fragment.selections

import com.apollographql.apollo3.api.CompiledSelection

// The shared fragments' selections under the names that the operations' selections call them by:
// accountFields is AccountProfiles, snapshot is DirectDownload.

internal object AccountFragment {
  fun selections(): List<CompiledSelection> = AccountProfiles.selections
}

internal object AccountFragmentSelections {
  fun selections(): List<CompiledSelection> = AccountProfiles.selections
}

internal object SnapshotFragment {
  fun selections(): List<CompiledSelection> = DirectDownload.selections
}

internal object SnapshotFragmentSelections {
  fun selections(): List<CompiledSelection> = DirectDownload.selections
}
