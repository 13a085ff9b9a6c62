package com.netflix.nfgsdk.internal.cloudsave.db;

import androidx.room.RoomDatabase;

/**
 * The cloud save Room database (one table, slot_table); Room builds CloudSaveDatabase_Impl for it.
 */
public abstract class CloudSaveDatabase extends RoomDatabase {
    public abstract SlotDao slotDao();
}
