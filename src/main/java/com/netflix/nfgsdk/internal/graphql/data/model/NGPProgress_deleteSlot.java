/*
 * Holds the delete-slot result's __typename next to two member objects, one for a slot conflict
 * and one for a successful delete. All three are final and set only in the constructor, which
 * stores them as given. Nothing here checks which member is set against __typename, so readers
 * should test for null before using either member.
 */
package com.netflix.nfgsdk.internal.graphql.data.model;

/**
 * The delete-slot result: its type name and the member that the type name picks (the other is null).
 */
public final class NGPProgress_deleteSlot {
    private final String __typename;
    private final OnNGPProgress_SlotConflictError onNGPProgress_SlotConflictError;
    private final OnNGPProgress_DeleteSlotSuccess onNGPProgress_DeleteSlotSuccess;

    public NGPProgress_deleteSlot(String __typename, OnNGPProgress_SlotConflictError onNGPProgress_SlotConflictError,
            OnNGPProgress_DeleteSlotSuccess onNGPProgress_DeleteSlotSuccess) {
        this.__typename = __typename;
        this.onNGPProgress_SlotConflictError = onNGPProgress_SlotConflictError;
        this.onNGPProgress_DeleteSlotSuccess = onNGPProgress_DeleteSlotSuccess;
    }

    public String __typename() {
        return __typename;
    }

    public OnNGPProgress_SlotConflictError onNGPProgress_SlotConflictError() {
        return onNGPProgress_SlotConflictError;
    }

    public OnNGPProgress_DeleteSlotSuccess onNGPProgress_DeleteSlotSuccess() {
        return onNGPProgress_DeleteSlotSuccess;
    }
}
