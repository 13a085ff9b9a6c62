package com.netflix.nfgsdk.internal.cloudsave.db

import android.content.Context
import androidx.room.Room
import com.netflix.nfgsdk.internal.cloudsave.db.helper.DatabaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * openDatabase must run before any other method, since cloudSaveDatabase is lateinit and slotDao
 * reads it on first use.
 */
class CloudSaveRepository(private val context: Context) {
    private val dbHelper = DatabaseHelper(context)
    private val databaseName = "cloud_save_db"
    private lateinit var cloudSaveDatabase: CloudSaveDatabase
    private val slotDao: SlotDao by lazy { cloudSaveDatabase.slotDao() }
    /**
     * Opens the database.
     */
    fun openDatabase() {

        // If the helper isn't ready, delete the existing database file in the background
        if (!dbHelper.isReady()) {
            CoroutineScope(Dispatchers.IO).launch {
                context.deleteDatabase(databaseName)
            }
        }
        val builder = Room.databaseBuilder(
            context,
            CloudSaveDatabase::class.java,
            databaseName,
        )
        cloudSaveDatabase = dbHelper.configure(builder).build()
    }

    /**
     * state is a SlotState ordinal, as stored in the state column.
     */
    suspend fun getSlotIds(profileGuid: String, state: Int): List<String> {
        return slotDao.getSlotIds(profileGuid, state)
    }

    suspend fun insertSlot(profileGuid: String, slotId: String, state: Int) {
        slotDao.insertSlot(profileGuid, slotId, state)
    }

    suspend fun insertSlotWithSnapshot(profileGuid: String, slotId: String, snapshotId: String) {
        slotDao.insertSlotWithSnapshot(profileGuid, slotId, snapshotId)
    }

    suspend fun deleteSlot(profileGuid: String, slotId: String) {
        slotDao.deleteSlot(profileGuid, slotId)
    }

    suspend fun updateSlotState(profileGuid: String, slotId: String, state: Int) {
        slotDao.updateSlotState(profileGuid, slotId, state)
    }

    suspend fun getSlot(profileGuid: String, slotId: String, snapshotId: String): Slot? {
        return slotDao.getSlot(profileGuid, slotId, snapshotId)
    }

    suspend fun getAllSlotIds(profileGuid: String): List<String> {
        return slotDao.getAllSlotIds(profileGuid)
    }

    /**
     * One slot id can have a row per state, so ids are deduplicated. Rows (a, LOCAL), (a,
     * CONFLICT), (b, REMOTE) give [a].
     */
    suspend fun getSlotIds(profileGuid: String): List<String> {
        // Get the slot ids for this profile
        val slotIds = mutableListOf<String>()
        // Take the slots of this profile whose state is not REMOTE
        slotDao.getSlots(profileGuid)
            .filter { it.state != SlotState.REMOTE.ordinal }
            .map { slotIds.add(it.slotId) }
        return slotIds.distinct()
    }

    suspend fun getSlotContent(profileGuid: String, slotId: String, state: Int): String? {
        return slotDao.getSlotContent(profileGuid, slotId, state)
    }

    // Logs the stored slots of this profile
    suspend fun refreshSlots(profileGuid: String) {
        // Only the first 10 characters of the content and the last path segment of the snapshot id
        // are logged.
        slotDao.getSlots(profileGuid).forEach { Timber.d("before slotid: ${it.slotId} state: ${SlotState.fromOrdinal(it.state)} requestUuid: ${it.requestUuid} content: ${it.content?.take(10)} content: ${it.content?.length} snapshot: ${it.lastSnapshotId?.substringAfterLast("/")}") }
    }
    /**
     * Not suspend, and Room's clearAllTables throws if called on the main thread, so callers must
     * run it off the main thread.
     */
    fun clearTables() {
        cloudSaveDatabase.clearAllTables()
    }

    suspend fun saveSlot(slot: Slot) {
        slotDao.saveSlot(slot)
    }

    suspend fun updateSlot(slot: Slot) {
        slotDao.saveSlot(slot)
    }

    suspend fun getSlot(profileGuid: String, slotId: String, state: Int): Slot? {
        return slotDao.getSlot(profileGuid, slotId, state)
    }

}
