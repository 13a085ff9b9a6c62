package com.netflix.cl.model.event.discrete;

/**
 * A sign that the app is running, logged at intervals.
 */
public class AppHeartbeat extends DiscreteEvent {
    public AppHeartbeat() {
        addContextType("AppHeartbeat");
    }
}
