package com.netflix.mediaclient.service.webclient.model.leafs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account's user: the guid and name of its primary profile. It is kept as the JSON
 * that toString writes and read back from it.
 */
public final class User {
    private String userGuid;
    private String name;

    public User(String userGuid, String name) {
        this.userGuid = userGuid;
        this.name = name;
    }

    /** Reads the JSON that toString writes; a part that cannot be read stays null. */
    public User(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.userGuid = object.isNull("guid") ? null : object.getString("guid");
            this.name = object.isNull("name") ? null : object.getString("name");
        } catch (JSONException e) {
        }
    }

    public String getUserGuid() {
        return userGuid;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("guid", userGuid);
            object.put("name", name);
        } catch (JSONException e) {
        }
        return object.toString();
    }
}
