/*
 * Contract for managing export schedules: saving, listing, counting and deleting them, queuing a
 * run, checking whether a user may download a run's file, reading run history, and recording
 * finished runs or failed attempts. The semaphore from getSemaphore limits how many exports run at
 * once.
 */
package com.belvozo.jira.exporter.manager.schedule;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Semaphore;

public interface ScheduleManager {

    boolean set(Schedule schedule) throws Exception;

    ArrayList<Schedule> get(Integer start, Integer limit);

    Schedule get(Integer scheduleId);

    boolean delete(Integer scheduleId) throws Exception;

    int getCount(Boolean active, Boolean mine);

    ScheduleRunStatus run(Integer id) throws Exception;

    String getExportFileName(Integer id, ApplicationUser applicationUser);

    boolean hasDownloadPermission(Integer id, ApplicationUser user);

    Map<String, Object> getRunLog(Integer id);

    void completeRun(ScheduleRun scheduleRun);

    /**
     * Counts a failed attempt for the run's schedule and stores the error.
     */
    void setRunAttempt(ScheduleRun scheduleRun, ScheduleRunError scheduleRunError);

    void resetRunAttempts(Integer id);

    Semaphore getSemaphore();
}
