/*
 * Pairs a cloud-save status with the slot client ids returned alongside it.
 */
package com.netflix.nfgsdk.internal.cloudsave.slot

import com.netflix.android.api.cloudsave.CloudSaveStatus

internal data class SlotIdsResponse(
    val responseStatus: CloudSaveStatus,
    val slotIds: List<String>,
)
