package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.CloudSaveRequestStatus;
import com.netflix.cl.model.game.CloudSaveWriteType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cloud-save write request sent or its response received: the size of its data, the kind of write,
 * the slot's platform graph id and, for a response, its code's name.
 */
public class CloudSaveWriteRequest extends DiscreteEvent {
    private final Double size;
    private final CloudSaveRequestStatus status;
    private final CloudSaveWriteType writeType;
    private final String platformGraphId;
    private final String respCodeName;

    public CloudSaveWriteRequest(Double size, CloudSaveRequestStatus status, CloudSaveWriteType writeType,
            String platformGraphId, String respCodeName) {
        addContextType("game.CloudSaveWriteRequest");
        this.size = size;
        this.status = status;
        this.writeType = writeType;
        this.platformGraphId = platformGraphId;
        this.respCodeName = respCodeName;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "size", size);
        ExtCLUtils.addObjectToJson(json, "status", status);
        ExtCLUtils.addObjectToJson(json, "writeType", writeType);
        addStringToJson(json, "platformGraphId", platformGraphId);
        addStringToJson(json, "respCodeName", respCodeName);
        return json;
    }
}
