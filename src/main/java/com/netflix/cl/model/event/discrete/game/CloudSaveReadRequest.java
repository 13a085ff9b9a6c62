package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.CloudSaveReadType;
import com.netflix.cl.model.game.CloudSaveRequestStatus;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cloud-save read request sent or its response received: the size of its data, the kind of read,
 * the slot's platform graph id and, for a response, its code's name.
 */
public class CloudSaveReadRequest extends DiscreteEvent {
    private final Double size;
    private final CloudSaveRequestStatus status;
    private final CloudSaveReadType readType;
    private final String platformGraphId;
    private final String respCodeName;

    public CloudSaveReadRequest(Double size, CloudSaveRequestStatus status, CloudSaveReadType readType,
            String platformGraphId, String respCodeName) {
        addContextType("game.CloudSaveReadRequest");
        this.size = size;
        this.status = status;
        this.readType = readType;
        this.platformGraphId = platformGraphId;
        this.respCodeName = respCodeName;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "size", size);
        ExtCLUtils.addObjectToJson(json, "status", status);
        ExtCLUtils.addObjectToJson(json, "readType", readType);
        addStringToJson(json, "platformGraphId", platformGraphId);
        addStringToJson(json, "respCodeName", respCodeName);
        return json;
    }
}
