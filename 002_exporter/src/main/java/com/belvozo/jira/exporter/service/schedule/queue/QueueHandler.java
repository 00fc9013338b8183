/*
 * Queue contract: test whether a schedule is pending, take the next run, stamp its start, expire
 * stale runs.
 */
package com.belvozo.jira.exporter.service.schedule.queue;

import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;

public interface QueueHandler {

    boolean isQueued(Schedule scheduleEntity);

    ScheduleRun getNext();

    void registerStart(ScheduleRun scheduleRun);

    void checkRunning(Runnable callback);
}
