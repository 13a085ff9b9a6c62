package com.netflix.mediaclient.util;

/**
 * Sends the MSL client's events for the key configuration it is made with. No event member is
 * called yet.
 */
public final class EventSender implements com.netflix.msl.client.e.values, com.netflix.msl.client.e.ServerError {
    public EventSender(com.netflix.msl.client.c.JSONException keyConfig) {
    }
}
