package com.netflix.nfgsdk.internal.graphql.data.model;

/**
 * The delete was refused: the server holds a newer snapshot than the one named.
 */
public final class OnNGPProgress_SlotConflictError {
    private final CurrentSnapshot currentSnapshot;

    public OnNGPProgress_SlotConflictError(CurrentSnapshot currentSnapshot) {
        this.currentSnapshot = currentSnapshot;
    }

    public CurrentSnapshot currentSnapshot() {
        return currentSnapshot;
    }
}
