/*
 * Stores and reads cloud-save slot rows in a Room-managed SQLite table named slot_table, where
 * each row holds a profile GUID, slot ID, content, integer state, last snapshot ID and request
 * UUID. The constructor builds the insert-or-replace adapter and four reusable delete statements
 * once, and each read builds a pooled RoomSQLiteQuery per call. Every public operation is a
 * suspending call: it wraps its work in a Callable and hands it to CoroutinesRoom.execute, which
 * resumes the Continuation with the result. Writes run inside an explicit transaction. Reads close
 * their cursor and release their query in a finally block.
 */
package com.netflix.nfgsdk.internal.cloudsave.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SlotDao implements SlotAccess {
    /**
     * Every adapter and statement below is bound to this database, so it must be the one that owns
     * slot_table.
     */
    private final RoomDatabase database;
    /**
     * Room compiles the INSERT once and reuses it for every insertSlot call.
     */
    private final EntityInsertionAdapter<Slot> slotInsertionAdapter;
    /**
     * Each SharedSQLiteStatement caches one compiled DELETE. A caller must pair acquire with
     * release, or the cached statement stays marked in use and later calls compile fresh copies.
     */
    private final SharedSQLiteStatement deleteSlotStatement;
    private final SharedSQLiteStatement deleteByStateStatement;
    private final SharedSQLiteStatement deleteByRequestUuidStatement;
    private final SharedSQLiteStatement deleteWhereStateNotStatement;

    public SlotDao(RoomDatabase database) {
        this.database = database;
        this.slotInsertionAdapter = new EntityInsertionAdapter<Slot>(database) {
            @Override
            public final String createQuery() {
                // On a conflict with an existing row's primary or unique key, SQLite deletes the
                // old row and inserts this one, so inserting a slot acts as an upsert. The column
                // order fixes the placeholder indexes 1 to 6 used in bind.
                return "INSERT OR REPLACE INTO `slot_table` (`profile_guid`,`slot_id`,`content`,`state`,`last_snapshot_id`,`request_uuid`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Slot slot) {
                // Each nullable string is bound as SQL NULL when absent. For example, a slot with
                // no content stores NULL in column 3 rather than an empty string.
                if (slot.getProfileGuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, slot.getProfileGuid());
                }
                if (slot.getSlotId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, slot.getSlotId());
                }
                if (slot.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, slot.getContent());
                }
                // State is a primitive int, so it needs no null check and is widened to long for
                // the SQLite binding.
                statement.bindLong(4, (long) slot.getState());
                if (slot.getLastSnapshotId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, slot.getLastSnapshotId());
                }
                if (slot.getRequestUuid() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, slot.getRequestUuid());
                }
            }
        };
        this.deleteSlotStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // Removes every row for the profile and slot pair, whatever its state or request
                // UUID.
                return "DELETE FROM slot_table where profile_guid = ? AND slot_id = ?";
            }
        };
        this.deleteByStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // Narrower delete that touches only the row of the given state, leaving rows of
                // other states for the same slot in place.
                return "DELETE FROM slot_table where profile_guid = ? AND slot_id = ? AND state = ?";
            }
        };
        this.deleteByRequestUuidStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // Deletes only the row written under a particular request UUID, so a row from
                // another request survives.
                return "DELETE FROM slot_table where profile_guid = ? AND slot_id = ? AND request_uuid = ?";
            }
        };
        this.deleteWhereStateNotStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // Keeps only the row whose state equals the argument. For example, passing state 2
                // removes rows with states 0 and 1 for that slot and keeps the state-2 row.
                return "DELETE FROM slot_table where profile_guid = ? AND slot_id = ? AND state != ?";
            }
        };
    }

    /**
     * Empty because every column maps directly to a String or an int, so Room needs no type
     * converters for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public final Object insertSlot(final Slot slot, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                SlotDao.this.database.beginTransaction();
                try {
                    SlotDao.this.slotInsertionAdapter.insert(slot);
                    SlotDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SlotDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getSlotByState(String profileGuid, String slotId, int state, Continuation<? super Slot> continuation) {
        final RoomDatabase database = this.database;
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM slot_table WHERE profile_guid = ? AND slot_id = ? AND state = ? LIMIT 1", 3);
        if (profileGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, profileGuid);
        }
        if (slotId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, slotId);
        }
        acquire.bindLong(3, (long) state);
        // The signal lets a cancelled coroutine abort the running SQLite query instead of waiting
        // for it to finish.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery roomSQLiteQuery = acquire;
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<Slot>() {
            @Override
            public final Slot call() throws Exception {
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    // Columns are located by name because SELECT * fixes no order in code.
                    // getColumnIndexOrThrow fails fast if the table lacks a column the Slot
                    // constructor needs.
                    int profileGuidIndex = CursorUtil.getColumnIndexOrThrow(query, "profile_guid");
                    int slotIdIndex = CursorUtil.getColumnIndexOrThrow(query, "slot_id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "state");
                    int lastSnapshotIdIndex = CursorUtil.getColumnIndexOrThrow(query, "last_snapshot_id");
                    int requestUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "request_uuid");
                    Slot slot = null;
                    // On an empty cursor moveToFirst returns false and slot stays null, so "no
                    // match" reaches the caller as a null result rather than an exception.
                    if (query.moveToFirst()) {
                        slot = new Slot(query.isNull(profileGuidIndex) ? null : query.getString(profileGuidIndex), query.isNull(slotIdIndex) ? null : query.getString(slotIdIndex), query.isNull(contentIndex) ? null : query.getString(contentIndex), query.getInt(stateIndex), query.isNull(lastSnapshotIdIndex) ? null : query.getString(lastSnapshotIdIndex), query.isNull(requestUuidIndex) ? null : query.getString(requestUuidIndex));
                    }
                    return slot;
                } finally {
                    query.close();
                    // Both the cursor and the pooled query are freed even when mapping throws.
                    // Releasing returns the query object to Room's shared pool for reuse.
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getSlotByRequestUuid(String profileGuid, String slotId, String requestUuid, Continuation<? super Slot> continuation) {
        final RoomDatabase database = this.database;
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM slot_table WHERE profile_guid = ? AND slot_id = ? AND request_uuid = ? LIMIT 1", 3);
        if (profileGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, profileGuid);
        }
        if (slotId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, slotId);
        }
        if (requestUuid == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, requestUuid);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery roomSQLiteQuery = acquire;
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<Slot>() {
            @Override
            public final Slot call() throws Exception {
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    int profileGuidIndex = CursorUtil.getColumnIndexOrThrow(query, "profile_guid");
                    int slotIdIndex = CursorUtil.getColumnIndexOrThrow(query, "slot_id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "state");
                    int lastSnapshotIdIndex = CursorUtil.getColumnIndexOrThrow(query, "last_snapshot_id");
                    int requestUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "request_uuid");
                    Slot slot = null;
                    if (query.moveToFirst()) {
                        slot = new Slot(query.isNull(profileGuidIndex) ? null : query.getString(profileGuidIndex), query.isNull(slotIdIndex) ? null : query.getString(slotIdIndex), query.isNull(contentIndex) ? null : query.getString(contentIndex), query.getInt(stateIndex), query.isNull(lastSnapshotIdIndex) ? null : query.getString(lastSnapshotIdIndex), query.isNull(requestUuidIndex) ? null : query.getString(requestUuidIndex));
                    }
                    return slot;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getSlotsForProfile(String profileGuid, Continuation<? super List<Slot>> continuation) {
        final RoomDatabase database = this.database;
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM slot_table WHERE profile_guid = ? ", 1);
        if (profileGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, profileGuid);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery roomSQLiteQuery = acquire;
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Slot>>() {
            @Override
            public final List<Slot> call() throws Exception {
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    int profileGuidIndex = CursorUtil.getColumnIndexOrThrow(query, "profile_guid");
                    int slotIdIndex = CursorUtil.getColumnIndexOrThrow(query, "slot_id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "state");
                    int lastSnapshotIdIndex = CursorUtil.getColumnIndexOrThrow(query, "last_snapshot_id");
                    int requestUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "request_uuid");
                    // getCount is only a capacity hint. moveToNext starts before the first row, so
                    // the loop visits each row exactly once.
                    ArrayList<Slot> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new Slot(query.isNull(profileGuidIndex) ? null : query.getString(profileGuidIndex), query.isNull(slotIdIndex) ? null : query.getString(slotIdIndex), query.isNull(contentIndex) ? null : query.getString(contentIndex), query.getInt(stateIndex), query.isNull(lastSnapshotIdIndex) ? null : query.getString(lastSnapshotIdIndex), query.isNull(requestUuidIndex) ? null : query.getString(requestUuidIndex)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getSlotIds(String profileGuid, Continuation<? super List<String>> continuation) {
        final RoomDatabase database = this.database;
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT slot_id FROM slot_table WHERE profile_guid = ?", 1);
        if (profileGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, profileGuid);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery roomSQLiteQuery = acquire;
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<String>>() {
            @Override
            public final List<String> call() throws Exception {
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    ArrayList<String> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // A NULL slot_id becomes a null list element rather than being skipped, so
                        // the list length always equals the row count.
                        arrayList.add(query.isNull(0) ? null : query.getString(0));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getSlotIdsByState(String profileGuid, int state, Continuation<? super List<String>> continuation) {
        final RoomDatabase database = this.database;
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT slot_id FROM slot_table WHERE profile_guid = ? AND state = ? ", 2);
        if (profileGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, profileGuid);
        }
        acquire.bindLong(2, (long) state);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery roomSQLiteQuery = acquire;
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<String>>() {
            @Override
            public final List<String> call() throws Exception {
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    ArrayList<String> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(query.isNull(0) ? null : query.getString(0));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteSlot(String profileGuid, String slotId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                SupportSQLiteStatement statement = SlotDao.this.deleteSlotStatement.acquire();
                if (profileGuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, profileGuid);
                }
                if (slotId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, slotId);
                }
                SlotDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    SlotDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SlotDao.this.database.endTransaction();
                    // Release comes after endTransaction in the same finally, so the cached
                    // statement is returned whether the delete succeeds or throws.
                    SlotDao.this.deleteSlotStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteSlotByState(String profileGuid, String slotId, int state, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                SupportSQLiteStatement statement = SlotDao.this.deleteByStateStatement.acquire();
                if (profileGuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, profileGuid);
                }
                if (slotId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, slotId);
                }
                statement.bindLong(3, (long) state);
                SlotDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    SlotDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SlotDao.this.database.endTransaction();
                    SlotDao.this.deleteByStateStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteSlotWhereStateNot(String profileGuid, String slotId, int state, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                SupportSQLiteStatement statement = SlotDao.this.deleteWhereStateNotStatement.acquire();
                if (profileGuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, profileGuid);
                }
                if (slotId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, slotId);
                }
                statement.bindLong(3, (long) state);
                SlotDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    SlotDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SlotDao.this.database.endTransaction();
                    SlotDao.this.deleteWhereStateNotStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteSlotByRequestUuid(String profileGuid, String slotId, String requestUuid, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                SupportSQLiteStatement statement = SlotDao.this.deleteByRequestUuidStatement.acquire();
                if (profileGuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, profileGuid);
                }
                if (slotId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, slotId);
                }
                if (requestUuid == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, requestUuid);
                }
                SlotDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    SlotDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SlotDao.this.database.endTransaction();
                    SlotDao.this.deleteByRequestUuidStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object getLastSnapshotId(String profileGuid, String slotId, int state, Continuation<? super String> continuation) {
        final RoomDatabase database = this.database;
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT last_snapshot_id FROM slot_table WHERE profile_guid = ? AND slot_id = ? AND state = ? LIMIT 1", 3);
        if (profileGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, profileGuid);
        }
        if (slotId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, slotId);
        }
        acquire.bindLong(3, (long) state);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery roomSQLiteQuery = acquire;
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<String>() {
            @Override
            public final String call() throws Exception {
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                String snapshotId = null;
                try {
                    // Column 0 is last_snapshot_id, the only selected column, so it is read by
                    // position.
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            snapshotId = query.getString(0);
                        }
                    }
                    return snapshotId;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }
}
