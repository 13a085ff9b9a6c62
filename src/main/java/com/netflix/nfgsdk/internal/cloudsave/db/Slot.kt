package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key includes state, so one profile and slot id can hold one row per state, such as a LOCAL
 * and a REMOTE copy side by side.
 */
@Entity(
    tableName = "slots",
    primaryKeys = ["profileGuid", "slotId", "state"])
data class Slot(
    @ColumnInfo(name = "profileGuid") var profileGuid: String,
    @ColumnInfo(name = "slotId") var slotId: String,
    @ColumnInfo(name = "content") var content: String?,
    @ColumnInfo(name = "state") var state: Int,
    @ColumnInfo(name = "snapshotId") var lastSnapshotId: String?,
    @ColumnInfo(name = "requestUuid") var requestUuid: String?,

)
