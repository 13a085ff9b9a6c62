/*
 * One row of slot_table, holding a slot's content and metadata for one profile in one state.
 * Because state is part of the key, a slot id can hold one row per state.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "slot_table",
    primaryKeys = ["profile_guid", "slot_id", "state"])
data class Slot(
    @ColumnInfo(name = "profile_guid") var profileGuid: String,
    @ColumnInfo(name = "slot_id") var slotId: String,
    @ColumnInfo(name = "content") var content: String?,
    @ColumnInfo(name = "state") var state: Int,
    @ColumnInfo(name = "last_snapshot_id") var lastSnapshotId: String?,
    @ColumnInfo(name = "request_uuid") var requestUuid: String?,

)
