package com.belvozo.jira.exporter.model.schedule;

import com.belvozo.jira.exporter.ao.schedule.AOSchedule;
import com.belvozo.jira.exporter.ao.schedulehistory.AOScheduleHistory;

import java.util.Date;

/**
 * One queued run of a schedule, read from its history row. The schedule is read once here, so
 * every caller of getSchedule shares the same object and its export data.
 */
public class ScheduleRun {
    private Integer id;
    private Schedule schedule;
    private Date queued;
    private Date start;
    private Date end;
    /**
     * A null stored value reads as false.
     */
    private boolean exported;
    /**
     * Read the same way as exported: a null stored value is false.
     */
    private boolean notified;
    private String fileName;
    /**
     * The error code of a failed run, e.g. "EXPORT_ERROR"; null while the run has no error.
     */
    private String details;

    /**
     * Copies the row's values once; the setters change only this object, never the stored row.
     */
    public ScheduleRun(AOScheduleHistory aoScheduleHistory) {
        AOSchedule aoSchedule = aoScheduleHistory.getSchedule();
        this.id = aoScheduleHistory.getID();
        // A history row whose schedule row is gone gives a null schedule, so callers of
        // getSchedule must check for null.
        this.schedule = aoSchedule == null ? null : new Schedule(aoSchedule);
        this.queued = aoScheduleHistory.getQueued();
        this.start = aoScheduleHistory.getStart();
        this.end = aoScheduleHistory.getEnd();
        this.exported = Boolean.TRUE.equals(aoScheduleHistory.getExported());
        this.notified = Boolean.TRUE.equals(aoScheduleHistory.getNotified());
        this.fileName = aoScheduleHistory.getFileName();
        this.details = aoScheduleHistory.getDetails();
    }

    public Integer getId() { return id; }

    public Schedule getSchedule() { return schedule; }

    public Date getQueued() { return queued; }

    public Date getStart() { return start; }

    public void setStart(Date start) { this.start = start; }

    public Date getEnd() { return end; }

    public void setEnd(Date end) { this.end = end; }

    public boolean getExported() { return exported; }

    public void setExported(boolean exported) { this.exported = exported; }

    public boolean getNotified() { return notified; }

    public void setNotified(boolean notified) { this.notified = notified; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getDetails() { return details; }

    public void setDetails(String details) { this.details = details; }
}
