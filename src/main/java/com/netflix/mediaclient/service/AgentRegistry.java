package com.netflix.mediaclient.service;

/**
 * Finds the platform's agent that is an instance of the given type, or null.
 */
public interface AgentRegistry {
    <T> T getAgent(Class<T> agentType);
}
