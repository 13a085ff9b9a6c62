/*
 * Carries the outcome of one slot mutation with value semantics written out by hand: equality,
 * hashing and text form all cover the same six fields.
 */
package com.netflix.nfgsdk.internal.cloudsave.mutation

import com.netflix.android.api.cloudsave.CloudSaveStatus

/**
 * Retain the context of the request (slotId, requestUuid) and pass back with the response.
 */
class MutateSlotResponse(
    val status: CloudSaveStatus,
    val slotId: String,
    val currentSnapshotId: String?,
    val base64String: String?,
    private val errorMessage: String?,
    val requestUuid: String
) {
    /**
     * Two responses are equal only when all six fields match, the private errorMessage included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MutateSlotResponse) return false
        if (status != other.status) return false
        if (slotId != other.slotId) return false
        if (currentSnapshotId != other.currentSnapshotId) return false
        if (base64String != other.base64String) return false
        if (errorMessage != other.errorMessage) return false
        if (requestUuid != other.requestUuid) return false
        return true
    }

    /**
     * Combines the fields in declaration order with the usual 31 multiplier, null fields adding 0,
     * so equal objects hash equally as equals requires.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + slotId.hashCode()
        result = 31 * result + (currentSnapshotId?.hashCode() ?: 0)
        result = 31 * result + (base64String?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + requestUuid.hashCode()
        return result
    }

    /**
     * The text includes the full base64String, so a large payload makes a long string.
     */
    override fun toString(): String {
        return "MutateSlotResponse(status=$status, slotId=$slotId, currentSnapshotId=$currentSnapshotId, base64String=$base64String, errorMessage=$errorMessage, requestUuid=$requestUuid)"
    }
}
