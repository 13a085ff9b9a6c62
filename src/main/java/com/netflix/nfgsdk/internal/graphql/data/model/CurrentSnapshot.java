/*
 * Holds one response member: its __typename and its snapshot fragment, which is stored under the
 * name snapshotError. Both are final fields set once in the constructor, which does no null
 * checks.
 */
package com.netflix.nfgsdk.internal.graphql.data.model;

import com.netflix.nfgsdk.internal.graphql.data.fragment.Snapshot;

/**
 * The snapshot the server holds, as its snapshot fragment.
 */
public final class CurrentSnapshot {
    private final String __typename;
    private final Snapshot snapshotError;

    public CurrentSnapshot(String __typename, Snapshot snapshotError) {
        this.__typename = __typename;
        this.snapshotError = snapshotError;
    }

    public String __typename() {
        return __typename;
    }

    public Snapshot snapshotError() {
        return snapshotError;
    }
}
