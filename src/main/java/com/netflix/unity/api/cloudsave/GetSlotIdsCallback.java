package com.netflix.unity.api.cloudsave;

import java.util.List;

/**
 * The game's answer for the slot ids: the status's value and the ids.
 */
public interface GetSlotIdsCallback {
    void onResult(int status, List<String> slotIds);
}
