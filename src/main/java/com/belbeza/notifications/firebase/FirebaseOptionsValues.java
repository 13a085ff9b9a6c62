/*
 * Immutable holder of six Firebase project option strings; the constructor checks none of them, so
 * any may be null.
 */
package com.belbeza.notifications.firebase;

/**
 * The Firebase project options that the game passes in.
 */
public class FirebaseOptionsValues {

    public final String type;
    public final String projectId;
    public final String gcmSenderId;
    public final String applicationId;
    public final String apiKey;
    public final String bundleId;

    /**
     * The arguments are stored in the declared order, so callers must pass type first and bundleId
     * last.
     */
    public FirebaseOptionsValues(String type, String projectId, String gcmSenderId, String applicationId, String apiKey, String bundleId) {
        this.type = type;
        this.projectId = projectId;
        this.gcmSenderId = gcmSenderId;
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.bundleId = bundleId;
    }
}
