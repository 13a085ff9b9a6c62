package com.netflix.unity.api;

import com.netflix.android.api.common.CrashReporterConfig;

/**
 * The crash reporter's configuration as the game reads it.
 */
public final class NetflixCrashConfig {
    public final String projectId;
    public final String reporterId;

    public NetflixCrashConfig(CrashReporterConfig config) {
        this.projectId = config.getProjectId();
        this.reporterId = config.getReporterId();
    }
}
