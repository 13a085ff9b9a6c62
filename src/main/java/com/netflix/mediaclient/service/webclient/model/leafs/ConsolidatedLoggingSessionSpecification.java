package com.netflix.mediaclient.service.webclient.model.leafs;

/**
 * The fetched configuration's client-log rule for one session, named by the session.
 */
public final class ConsolidatedLoggingSessionSpecification {
    public String session;
}
