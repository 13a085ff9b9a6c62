package com.netflix.android.api.cloudsave;

import java.util.List;

/**
 * The game's cloud saves: named slots of data kept for the signed-in profile, on the device and on
 * the server. Each call answers once, on the main thread, through its callback.
 */
public interface CloudSave {
    @Deprecated
    void getSlotIds(GetSlotIdsCallback callback);

    @Deprecated
    void readSlot(String slotId, ReadSlotCallback callback);

    @Deprecated
    void saveSlot(String slotId, SlotInfo slotInfo, SaveSlotCallback callback);

    @Deprecated
    void deleteSlot(String slotId, DeleteSlotCallback callback);

    @Deprecated
    void resolveConflict(String slotId, CloudSaveResolution resolution, ResolveConflictCallback callback);

    interface GetSlotIdsCallback {
        void onResult(GetSlotIdsResult result);
    }

    interface ReadSlotCallback {
        void onResult(ReadSlotResult result);
    }

    interface SaveSlotCallback {
        void onResult(SaveSlotResult result);
    }

    interface DeleteSlotCallback {
        void onResult(DeleteSlotResult result);
    }

    interface ResolveConflictCallback {
        void onResult(ResolveConflictResult result);
    }

    /** The slot ids of the profile, the server's and the device's. */
    class GetSlotIdsResult {
        public CloudSaveStatus status;
        public List<String> slotIds;
    }

    /** The slot's data; on SLOT_CONFLICT, both copies in conflictResolution instead. */
    class ReadSlotResult {
        public CloudSaveStatus status;
        public SlotInfo slotInfo;
        public ConflictResolution conflictResolution;
    }

    /** On SLOT_CONFLICT, the device's and the server's copies. */
    class SaveSlotResult {
        public CloudSaveStatus status;
        public ConflictResolution conflictResolution;
    }

    /** On SLOT_CONFLICT, the device's and the server's copies. */
    class DeleteSlotResult {
        public CloudSaveStatus status;
        public ConflictResolution conflictResolution;
    }

    class ResolveConflictResult {
        public CloudSaveStatus status;
    }
}
