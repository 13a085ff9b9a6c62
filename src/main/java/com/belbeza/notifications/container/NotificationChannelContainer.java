/*
 * Turns a channel description from the game into the Android objects to register, and toJson
 * writes the fields back for the game. generateChannel and generateGroup build their objects
 * separately; the channel built here is not given its group.
 */
package com.belbeza.notifications.container;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

import com.google.gson.Gson;

/**
 * A notification channel and the group it belongs to, as JSON from and to the game.
 */
public class NotificationChannelContainer {

    public String channelId;
    public String name;
    public String description;
    public String groupId;
    public String groupName;

    public NotificationChannelContainer(String channelId, String name, String description, String groupId, String groupName) {
        this.channelId = channelId;
        this.name = name;
        this.description = description;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * NotificationChannel needs API level 26 or later; the id and name go in unchecked, always at
     * default importance.
     */
    public NotificationChannel generateChannel() {
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        return channel;
    }

    /**
     * Null when the channel belongs to no group.
     */
    public NotificationChannelGroup generateGroup() {
        if (groupId == null) {
            return null;
        }
        // A group without a name shows its id, so groupId "events" with no groupName gives a group
        // named "events".
        return new NotificationChannelGroup(groupId, groupName != null ? groupName : groupId);
    }

    /**
     * Gson skips null fields by default, so a channel without a group leaves out groupId and
     * groupName.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
