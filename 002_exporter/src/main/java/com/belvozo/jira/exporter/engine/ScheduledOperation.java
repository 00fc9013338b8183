/*
 * Executes the export of one scheduled run and records the outcome on its ScheduleRun. A null file
 * name from the export service marks the run as not exported rather than raising an error. A file
 * name marks the run as exported and stores the name. Exceptions are logged and also mark the run
 * as not exported.
 */
package com.belvozo.jira.exporter.engine;

import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;
import com.belvozo.jira.exporter.service.export.ExportService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduledOperation implements Runnable {

    private Logger log = LoggerFactory.getLogger(getClass());

    private final ExportService exportService;
    private final ScheduleRun scheduleRun;

    public ScheduledOperation(ExportService exportService, ScheduleRun scheduleRun) {
        this.exportService = exportService;
        this.scheduleRun = scheduleRun;
    }

    @Override
    public void run() {
        Schedule schedule = scheduleRun.getSchedule();
        try{
            log.debug("Schedule " + schedule.getId() + " started");
            String fileName = exportService.export(schedule.getExport());
            if(fileName == null){
                scheduleRun.setExported(false);
            } else {
                scheduleRun.setFileName(fileName);
                scheduleRun.setExported(true);
            }
            // The end time is set only on this path, so a run that threw keeps whatever end value
            // it had.
            Date end = new Date();
            scheduleRun.setEnd(end);
            // The duration is measured from scheduleRun.getStart(), which must already be set
            // before run is called.
            log.debug("Schedule " + schedule.getId() + " finished in " + (end.getTime() - scheduleRun.getStart().getTime()) / Constants.MILLISECONDS_IN_SECOND + " seconds");
        }catch (Exception e){
            log.error("Error in schedule operation when working with schedule " + schedule.getId() + ": " + e.getMessage());
            log.debug(e.getMessage());
            scheduleRun.setExported(false);
        }
    }
}
