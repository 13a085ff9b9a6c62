/*
 * Wraps the Room slot DAO with profile-scoped calls that store, read and delete save-slot rows.
 * openDatabase must run first: it sets the lateinit database that the lazy slotDao reads, so any
 * DAO call before it throws. When the encryption helper is not ready, the old database file is
 * deleted before a new one is built with the helper's encryption applied to the builder. saveSlot,
 * updateSlot and both insert helpers all go through insertSlot.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import android.content.Context
import androidx.room.Room
import com.netflix.nfgsdk.internal.cloudsave.db.encryption.DatabaseEncryption as DatabaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class CloudSaveRepository(private val context: Context) {
    private val dbHelper = DatabaseHelper(context)
    private val databaseName = "cloud_save_db"
    private lateinit var cloudSaveDatabase: CloudSaveDatabase
    /**
     * Created on first use and then kept, so it stays bound to the database that existed at that
     * moment even if openDatabase runs again.
     */
    private val slotDao: SlotAccess by lazy { cloudSaveDatabase.slotDao() }
    /**
     * Opens the database.
     */
    fun openDatabase() {

        // If the helper isn't ready, delete the existing database file before it is opened again
        if (!dbHelper.isReady()) {
            // runBlocking holds the calling thread until the file is gone, so the build below
            // never opens the old file.
            runBlocking(Dispatchers.IO) {
                context.deleteDatabase(databaseName)
            }
        }
        val builder = Room.databaseBuilder(
            context,
            CloudSaveDatabase::class.java,
            databaseName,
        )
        cloudSaveDatabase = dbHelper.encrypt(builder).build()
    }

    suspend fun getSlotIds(profileGuid: String, state: Int): List<String> {
        return slotDao.getSlotIdsByState(profileGuid, state)
    }

    suspend fun insertSlot(profileGuid: String, slotId: String, state: Int) {
        slotDao.insertSlot(Slot(profileGuid, slotId, null, state, null, null))
    }

    suspend fun insertSlotWithSnapshot(profileGuid: String, slotId: String, snapshotId: String) {
        // Written as REMOTE (ordinal 0) with the server snapshot id, but with no content and no
        // request uuid.
        slotDao.insertSlot(Slot(profileGuid, slotId, null, SlotState.REMOTE.ordinal, snapshotId, null))
    }

    suspend fun deleteSlot(profileGuid: String, slotId: String) {
        slotDao.deleteSlot(profileGuid, slotId)
    }

    suspend fun updateSlotState(profileGuid: String, slotId: String, state: Int) {
        // No row is modified: this deletes every row of the slot whose state differs from the
        // given one, leaving at most the row in that state.
        slotDao.deleteSlotWhereStateNot(profileGuid, slotId, state)
    }

    suspend fun getSlot(profileGuid: String, slotId: String, snapshotId: String): Slot? {
        // The third argument is matched as a request uuid, not as a snapshot id.
        return slotDao.getSlotByRequestUuid(profileGuid, slotId, snapshotId)
    }

    suspend fun getAllSlotIds(profileGuid: String): List<String> {
        return slotDao.getSlotIds(profileGuid)
    }

    suspend fun getSlotIds(profileGuid: String): List<String> {
        // Get the slot ids for this profile
        val slotIds = mutableListOf<String>()
        // Take the slots of this profile whose state is not REMOTE
        slotDao.getSlotsForProfile(profileGuid)
            .filter { it.state != SlotState.REMOTE.ordinal }
            .map { slotIds.add(it.slotId) }
        // distinct is needed because the key includes state, so one slot can have both a LOCAL and
        // a CONFLICT row; rows (a,LOCAL), (a,CONFLICT), (b,REMOTE) give [a].
        return slotIds.distinct()
    }

    suspend fun getSlotContent(profileGuid: String, slotId: String, state: Int): String? {
        return slotDao.getSlotByState(profileGuid, slotId, state)?.content
    }

    // Logs the stored slots of this profile
    suspend fun refreshSlots(profileGuid: String) {
        // Only the first 10 content characters, the content length and the part of the snapshot id
        // after the last slash are logged.
        slotDao.getSlotsForProfile(profileGuid).forEach { Timber.d("before slotid: ${it.slotId} state: ${SlotState.fromOrdinal(it.state)} requestUuid: ${it.requestUuid} content: ${it.content?.take(10)} content: ${it.content?.length} snapshot: ${it.lastSnapshotId?.substringAfterLast("/")}") }
    }
    fun clearTables() {
        cloudSaveDatabase.clearAllTables()
    }

    suspend fun saveSlot(slot: Slot) {
        slotDao.insertSlot(slot)
    }

    suspend fun updateSlot(slot: Slot) {
        // Makes the same call as saveSlot; whether an existing row is replaced depends on
        // insertSlot's conflict handling.
        slotDao.insertSlot(slot)
    }

    suspend fun getSlot(profileGuid: String, slotId: String, state: Int): Slot? {
        return slotDao.getSlotByState(profileGuid, slotId, state)
    }

    suspend fun deleteSlot(profileGuid: String, slotId: String, state: Int) {
        slotDao.deleteSlotByState(profileGuid, slotId, state)
    }

    /**
     * Drops the row that a request wrote, found by its request uuid.
     */
    suspend fun deleteRequest(profileGuid: String, slotId: String, requestUuid: String) {
        slotDao.deleteSlotByRequestUuid(profileGuid, slotId, requestUuid)
    }

    /**
     * The server snapshot id stored with the slot's row in this state, or null.
     */
    suspend fun getSlotRevision(profileGuid: String, slotId: String, state: Int): String? {
        return slotDao.getLastSnapshotId(profileGuid, slotId, state)
    }

    suspend fun deleteSlots(profileGuid: String) {
        // Makes one deleteSlot call per row, so a slot id with rows in several states is passed
        // more than once.
        slotDao.getSlotsForProfile(profileGuid).forEach { slotDao.deleteSlot(profileGuid, it.slotId) }
    }
}
