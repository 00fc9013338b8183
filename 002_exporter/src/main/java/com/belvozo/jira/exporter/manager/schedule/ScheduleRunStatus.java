/*
 * Result of asking to run a schedule: queued, already queued, or missing or inactive.
 */
package com.belvozo.jira.exporter.manager.schedule;

public enum ScheduleRunStatus {
    SUCCESS("SUCCESS"),
    RUNNING("RUNNING"),
    ERROR("ERROR");

    private String status;

    ScheduleRunStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
