/*
 * States are stored by ordinal in Slot.state, so reordering them changes what saved rows mean.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

enum class SlotState {
    REMOTE,
    LOCAL,
    CONFLICT,
    ;
    companion object {
        fun fromOrdinal(ordinal: Int) :SlotState? = values().firstOrNull { it.ordinal == ordinal }
    }
}
