package com.netflix.cl.model.game;

/** The cloud-save write a CloudSaveWriteRequest event reports; a conflict resolution is a write. */
public enum CloudSaveWriteType {
    saveSlot,
    deleteSlot,
    resolveSlotLocal,
    resolveSlotRemote
}
