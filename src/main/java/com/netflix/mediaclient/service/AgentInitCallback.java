package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.Status;

/**
 * Told once an agent's initialization has ended, with the status it ended with.
 */
public interface AgentInitCallback {
    void onAgentInitialized(Agent agent, Status status);
}
