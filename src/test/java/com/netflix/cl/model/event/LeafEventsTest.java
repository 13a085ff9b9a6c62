package com.netflix.cl.model.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.PushNotificationPresented;
import com.netflix.cl.model.event.discrete.game.CloudSaveReadRequest;
import com.netflix.cl.model.game.CloudSaveReadType;
import com.netflix.cl.model.game.CloudSaveRequestStatus;
import com.netflix.cl.model.game.Error;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeafEventsTest {
    @Test
    public void eventsCarryTheirFieldsAndLeaveNullsOut() throws Exception {
        Logger.INSTANCE.flush();
        Logger.INSTANCE.logEvent(new CloudSaveReadRequest(null, CloudSaveRequestStatus.sent, CloudSaveReadType.readId,
                "slot-1", null));
        Logger.INSTANCE.logEvent(new PushNotificationPresented(42L, new Error("n", "c", null, null)));
        JSONArray events = Logger.INSTANCE.flush();

        JSONObject read = events.getJSONObject(0);
        assertEquals("game.CloudSaveReadRequest", read.getJSONArray("type").getString(0));
        assertEquals("sent", read.getString("status"));
        assertEquals("readId", read.getString("readType"));
        assertEquals("slot-1", read.getString("platformGraphId"));
        assertFalse(read.has("size"));
        assertFalse(read.has("respCodeName"));

        JSONObject presented = events.getJSONObject(1);
        assertEquals("PushNotificationPresented", presented.getJSONArray("type").getString(0));
        assertEquals(42L, presented.getLong("timestamp"));
        assertEquals("c", presented.getJSONObject("trackingInfo").getString("errorCode"));
    }
}
