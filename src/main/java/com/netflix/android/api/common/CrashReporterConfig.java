package com.netflix.android.api.common;

/**
 * The crash reporter's settings: the project the reports go to and the reporter's id.
 */
public final class CrashReporterConfig {
    private final String projectId;
    private final String reporterId;

    public CrashReporterConfig(String projectId, String reporterId) {
        this.projectId = projectId;
        this.reporterId = reporterId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getReporterId() {
        return reporterId;
    }

    @Override
    public String toString() {
        return "CrashReporterConfig{projectId='" + projectId + "', reporterId='" + reporterId + "'}";
    }
}
