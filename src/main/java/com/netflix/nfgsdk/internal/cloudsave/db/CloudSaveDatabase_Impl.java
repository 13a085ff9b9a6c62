/*
 * Implements CloudSaveDatabase as a Room database with one table, slot_table, and hands out a
 * single lazily created SlotDao bound to it. createOpenHelper supplies a version-1 delegate that
 * creates, drops and validates the table schema and forwards create, open and
 * destructive-migration events to the registered RoomDatabase callbacks. On open, the database
 * handle is stored and the invalidation tracker is initialized before any callback runs.
 * clearAllTables empties the table and reclaims disk space. The migration and type-converter hooks
 * report no auto migrations and the converters that SlotDao needs.
 */
package com.netflix.nfgsdk.internal.cloudsave.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudSaveDatabase_Impl extends CloudSaveDatabase {
    /**
     * volatile so that the double-checked lazy creation in slotDao publishes a fully built
     * instance to other threads.
     */
    private volatile SlotDao dao;

    /**
     * Static accessor for the inherited callback list, used from the anonymous open-helper
     * delegate in onOpen.
     */
    static List getCallbacks(CloudSaveDatabase_Impl cloudSaveDatabase_Impl) {
        return cloudSaveDatabase_Impl.mCallbacks;
    }

    @Override
    public final SlotDao slotDao() {
        SlotDao slotDao;
        // Fast path without locking. The check is repeated inside the lock, so two threads racing
        // here still create only one SlotDao.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new SlotDao(this);
            }
            slotDao = this.dao;
        }
        return slotDao;
    }

    @Override
    public final void clearAllTables() {
        // Rejects calls from the main thread, since the delete, checkpoint and VACUUM below block
        // on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes every row but keeps the table and its schema.
            writableDatabase.execSQL("DELETE FROM `slot_table`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even on failure; without setTransactionSuccessful the delete is rolled back.
            super.endTransaction();
            // A full WAL checkpoint writes the freed pages back into the main file before VACUUM
            // compacts it. The cursor is closed at once because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open, for example when this call is nested in another one.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Observes only slot_table, with no shadow tables and no view-to-table mappings.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "slot_table");
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate version 1 is the schema version. On later opens, the stored identity hash must
        // match the first hash given here for the existing file to be accepted; the second is the
        // legacy form.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The primary key spans profile_guid, slot_id and state, so one profile's slot can
                // hold one row per state value. content, last_snapshot_id and request_uuid may be
                // null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `slot_table` (`profile_guid` TEXT NOT NULL, `slot_id` TEXT NOT NULL, `content` TEXT, `state` INTEGER NOT NULL, `last_snapshot_id` TEXT, `request_uuid` TEXT, PRIMARY KEY(`profile_guid`, `slot_id`, `state`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash that RoomOpenHelper compares on later opens to detect a
                // schema that differs from this one.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0565b5ca960e284c786caa5fc82d2d0')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the data table is dropped; callbacks are then told of the destructive
                // migration so they can react to the lost data.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `slot_table`");
                if (CloudSaveDatabase_Impl.this.mCallbacks != null) {
                    int size = CloudSaveDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CloudSaveDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (CloudSaveDatabase_Impl.this.mCallbacks != null) {
                    int size = CloudSaveDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CloudSaveDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle is saved first so the invalidation tracker and the callbacks work
                // against the opened database.
                CloudSaveDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                CloudSaveDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (CloudSaveDatabase_Impl.this.mCallbacks != null) {
                    int size = CloudSaveDatabase_Impl.getCallbacks(CloudSaveDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CloudSaveDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops full-text-search sync triggers before a migration changes tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(6);
                // Column arguments are name, type, not-null and position in the primary key, with
                // 0 meaning not part of it, then the default value. profile_guid, slot_id and
                // state take key positions 1, 2 and 3, matching the CREATE TABLE statement.
                hashMap.put("profile_guid", new TableInfo.Column("profile_guid", "TEXT", true, 1, null, 1));
                hashMap.put("slot_id", new TableInfo.Column("slot_id", "TEXT", true, 2, null, 1));
                hashMap.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap.put("state", new TableInfo.Column("state", "INTEGER", true, 3, null, 1));
                hashMap.put("last_snapshot_id", new TableInfo.Column("last_snapshot_id", "TEXT", false, 0, null, 1));
                hashMap.put("request_uuid", new TableInfo.Column("request_uuid", "TEXT", false, 0, null, 1));
                // The expected table has no foreign keys and no indices, so any found on disk also
                // count as a mismatch.
                TableInfo tableInfo = new TableInfo("slot_table", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "slot_table");
                StringBuilder sb = new StringBuilder();
                sb.append("slot_table");
                sb.append("(com.netflix.nfgsdk.internal.cloudsave.db.Slot).\n Expected:\n");
                sb.append(tableInfo);
                sb.append("\n Found:\n");
                sb.append(read);
                // A match succeeds. Otherwise the message built above lists the expected and found
                // schemas for diagnosis.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, sb.toString());
            }
        }, "b0565b5ca960e284c786caa5fc82d2d0", "e220ea9721d667abd6277034c2016945")).build());
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations exist for this single schema version.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // Declares the type converters that SlotDao requires, so they must be supplied when the
        // database is built.
        hashMap.put(SlotDao.class, SlotDao.getRequiredConverters());
        return hashMap;
    }
}
