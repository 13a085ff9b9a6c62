// Stand-in for the game's cloud-save server: the slot operations the SDK sends by GraphQL (the slot ids, one
// slot, save, delete). Slots are kept per player (the user id the request came with) from what was saved
// before: each save gives the slot a new snapshot id; a save or delete that names another snapshot than the
// slot's current one is answered with the conflict and the server's copy; a save whose checksum does not
// match its data, a slot over the size limit and a new slot past the count limit get the failures the SDK maps.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps cloud-save slots in memory for each player, keyed by the request's userId (an empty string
 * when it has none). Each player's map keeps its insertion order, so Slots lists slot ids in the
 * order they were first saved, and each operation holds that map's lock. Snapshot ids come from
 * one counter shared by all players: snapshot-1, snapshot-2, and so on. A save is checked in this
 * order: checksum, size, a named snapshot on a missing slot, a snapshot other than the current
 * one, then the slot count. Only a save that passes all five stores the slot. A delete must name
 * the current snapshot.
 */
public final class CloudSlots {
    /** Base64 characters one slot may hold. */
    public static final int MAX_SLOT_SIZE = 4096;
    /** Slots one player may have. */
    public static final int MAX_SLOTS = 8;

    private static final class Slot {
        final String snapshotId;
        final String base64Data;

        Slot(String snapshotId, String base64Data) {
            this.snapshotId = snapshotId;
            this.base64Data = base64Data;
        }
    }

    private final Map<String, Map<String, Slot>> players = new ConcurrentHashMap<>();
    private final AtomicInteger snapshots = new AtomicInteger();

    private CloudSlots() {
    }

    public static void register(BackendServer server) {
        CloudSlots slots = new CloudSlots();
        server.graphql("Slots", slots::slotIds);
        server.graphql("ProgressSlot", slots::slot);
        server.graphql("NgpProgressSaveSlot", slots::save);
        server.graphql("NgpProgressDeleteSlot", slots::delete);
    }

    private Map<String, Slot> slotsOf(JSONObject request) {
        return players.computeIfAbsent(request.optString("userId", ""), player -> new LinkedHashMap<>());
    }

    private Object slotIds(JSONObject request) {
        try {
            JSONArray ids = new JSONArray();
            Map<String, Slot> slots = slotsOf(request);
            synchronized (slots) {
                for (Map.Entry<String, Slot> slot : slots.entrySet()) {
                    ids.put(new JSONObject().put("slotClientId", slot.getKey())
                            .put("currentSnapshot", new JSONObject().put("id", slot.getValue().snapshotId)));
                }
            }
            return data("ngpProgress_slots", ids);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object slot(JSONObject request) {
        try {
            String slotId = request.getJSONObject("variables").getString("slotName");
            Map<String, Slot> slots = slotsOf(request);
            synchronized (slots) {
                Slot slot = slots.get(slotId);
                if (slot == null) {
                    return data("ngpProgress_slot", typed("NGPProgress_SlotNotFoundError"));
                }
                return data("ngpProgress_slot", typed("NGPProgress_Slot").put("slotClientId", slotId)
                        .put("currentSnapshot", snapshot(slot)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object save(JSONObject request) {
        try {
            JSONObject variables = request.getJSONObject("variables");
            String slotId = variables.getString("slotName");
            String named = variables.isNull("snapShotId") ? null : variables.getString("snapShotId");
            String base64Data = variables.getString("base64Data");
            String crc = variables.isNull("crc") ? null : variables.getString("crc");
            Map<String, Slot> slots = slotsOf(request);
            synchronized (slots) {
                Slot current = slots.get(slotId);
                JSONObject outcome;
                if (crc != null && !crc.equals(crc32(base64Data))) {
                    outcome = typed("NGPProgress_SnapshotChecksumError");
                } else if (base64Data.length() > MAX_SLOT_SIZE) {
                    outcome = typed("NGPProgress_SizeLimitExceededError");
                } else if (current == null && named != null) {
                    outcome = typed("NGPProgress_SlotNotFoundError");
                } else if (current != null && !current.snapshotId.equals(named)) {
                    outcome = typed("NGPProgress_SlotConflictError").put("currentSnapshot", snapshot(current));
                } else if (current == null && slots.size() >= MAX_SLOTS) {
                    outcome = typed("NGPProgress_SlotLimitExceededError");
                } else {
                    Slot saved = new Slot("snapshot-" + snapshots.incrementAndGet(), base64Data);
                    slots.put(slotId, saved);
                    outcome = typed("NGPProgress_SaveSlotSuccess").put("slot",
                            new JSONObject().put("slotClientId", slotId).put("currentSnapshot", snapshot(saved)));
                }
                return data("ngpProgress_saveSlot", outcome);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object delete(JSONObject request) {
        try {
            JSONObject variables = request.getJSONObject("variables");
            String slotId = variables.getString("slotName");
            String named = variables.isNull("snapShotId") ? null : variables.getString("snapShotId");
            Map<String, Slot> slots = slotsOf(request);
            synchronized (slots) {
                Slot current = slots.get(slotId);
                JSONObject outcome;
                if (current == null) {
                    outcome = typed("NGPProgress_SlotNotFoundError");
                } else if (!current.snapshotId.equals(named)) {
                    outcome = typed("NGPProgress_SlotConflictError").put("currentSnapshot", snapshot(current));
                } else {
                    slots.remove(slotId);
                    outcome = typed("NGPProgress_DeleteSlotSuccess").put("slotClientId", slotId)
                            .put("lastSnapshotId", current.snapshotId);
                }
                return data("ngpProgress_deleteSlot", outcome);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject snapshot(Slot slot) throws JSONException {
        return typed("NGPProgress_Snapshot").put("id", slot.snapshotId)
                .put("directDownload", new JSONObject().put("base64Data", slot.base64Data));
    }

    private static JSONObject typed(String typename) throws JSONException {
        return new JSONObject().put("__typename", typename);
    }

    private static JSONObject data(String field, Object value) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put(field, value));
    }

    /** The checksum the SDK sends: CRC-32 of the base64 text, in decimal. */
    private static String crc32(String base64Data) {
        CRC32 crc = new CRC32();
        crc.update(base64Data.getBytes(StandardCharsets.UTF_8));
        return Long.toString(crc.getValue());
    }
}
