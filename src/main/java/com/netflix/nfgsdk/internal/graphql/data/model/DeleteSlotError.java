/*
 * Mutation data for the delete-slot operation, holding the one ngpProgress_deleteSlot result. The
 * constructor stores whatever it is given, including null, and the accessor returns it unchanged.
 */
package com.netflix.nfgsdk.internal.graphql.data.model;

import com.apollographql.apollo3.api.Mutation;

/**
 * The delete-slot mutation's data: its ngpProgress_deleteSlot result, or null.
 */
public final class DeleteSlotError implements Mutation.Data {
    private final NGPProgress_deleteSlot ngpProgress_deleteSlot;

    public DeleteSlotError(NGPProgress_deleteSlot ngpProgress_deleteSlot) {
        this.ngpProgress_deleteSlot = ngpProgress_deleteSlot;
    }

    public NGPProgress_deleteSlot ngpProgress_deleteSlot() {
        return ngpProgress_deleteSlot;
    }
}
