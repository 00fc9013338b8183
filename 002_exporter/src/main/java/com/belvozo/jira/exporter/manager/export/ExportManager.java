/*
 * Declares the export operations: starting an on-demand export, starting a scheduled run with a
 * completion callback, and checking whether mail can be sent.
 */
package com.belvozo.jira.exporter.manager.export;

import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;

public interface ExportManager {

    void export(ExportData exportData) throws Exception;

    void exportScheduled(ScheduleRun scheduleRun, Runnable callback) throws Exception;

    boolean isDefaultSMTP();

    boolean isMailDisabled();
}
