/*
 * Declares the store of schedule runs: creating a run, reading a schedule's history, its last sent
 * or queued run, the next queued and running runs, and updating a run's outcome or details.
 */
package com.belvozo.jira.exporter.service.schedule;

import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;

import java.util.ArrayList;

public interface ScheduleHistoryService {
    ScheduleRun create(Schedule schedule, Boolean runNow);
    ArrayList<ScheduleRun> getHistory(Integer scheduleId);
    ScheduleRun getLastSent (Integer scheduleId);
    ScheduleRun getLastQueued(Integer scheduleId);
    ScheduleRun getNextInQueue();
    ScheduleRun get(Integer id);
    Boolean setRun(ScheduleRun scheduleRun);
    Boolean setRunDetails(ScheduleRun scheduleRun);
    ArrayList<ScheduleRun> getRunning();
}
