package com.netflix.mediaclient.service;

/**
 * The kinds of SDK debug events, each under the type name it is logged with.
 */
public enum DebugEventType {
    SdkInit("sdkInit"),
    Logout("logout");

    private final String typeName;

    DebugEventType(String typeName) {
        this.typeName = typeName;
    }

    public String typeName() {
        return typeName;
    }
}
