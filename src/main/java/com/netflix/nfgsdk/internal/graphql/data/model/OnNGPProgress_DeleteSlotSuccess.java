package com.netflix.nfgsdk.internal.graphql.data.model;

/**
 * The slot was deleted: its id and the id of its last snapshot.
 */
public final class OnNGPProgress_DeleteSlotSuccess {
    private final String slotClientId;
    private final String lastSnapshotId;

    public OnNGPProgress_DeleteSlotSuccess(String slotClientId, String lastSnapshotId) {
        this.slotClientId = slotClientId;
        this.lastSnapshotId = lastSnapshotId;
    }

    public String slotClientId() {
        return slotClientId;
    }

    public String lastSnapshotId() {
        return lastSnapshotId;
    }
}
