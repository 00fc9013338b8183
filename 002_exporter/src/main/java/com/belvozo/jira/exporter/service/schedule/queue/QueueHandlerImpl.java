/*
 * Decides queue membership and timeouts for schedule runs, keeping run data in the history service
 * and recording timeouts through the schedule manager. A schedule counts as queued when its last
 * queued run has a queued date, no end and no details, and has not been running over twelve hours.
 * Failures while fetching the next run or stamping a start are logged and swallowed, giving null
 * or doing nothing.
 */
package com.belvozo.jira.exporter.service.schedule.queue;

import com.belvozo.jira.exporter.manager.schedule.ScheduleManager;
import com.belvozo.jira.exporter.manager.schedule.ScheduleRunError;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;
import com.belvozo.jira.exporter.service.schedule.ScheduleHistoryService;

import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueueHandlerImpl implements QueueHandler {

    /**
     * Twelve hours: 12*60*60*1000 = 43,200,000 ms, which fits in int, so the product does not
     * overflow before widening to long.
     */
    private static final long TIMEOUT_IN_MS = 12 * 60 * 60 * 1000; // (12h)
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final ScheduleHistoryService scheduleHistoryService;
    private final ScheduleManager scheduleManager;

    public QueueHandlerImpl(ScheduleHistoryService scheduleHistoryService, ScheduleManager scheduleManager) {
        this.scheduleHistoryService = scheduleHistoryService;
        this.scheduleManager = scheduleManager;
    }

    @Override
    public boolean isQueued(Schedule schedule) {
        ScheduleRun lastQueued = scheduleHistoryService.getLastQueued(schedule.getId());

        // If has not been queued previously then is does not exist in the queue
        if (lastQueued == null) {
            return false;
        }

        // Already queued conditions: is queued & is not ended & is not in timeout
        return isQueuedAndNotEnded(lastQueued) && !isTimeout(lastQueued);
    }

    @Override
    public ScheduleRun getNext() {
        try {
            ScheduleRun scheduleRun = scheduleHistoryService.getNextInQueue();
            // A run without a schedule is treated as an empty queue, so any run returned here has
            // a non-null schedule.
            if (scheduleRun == null || scheduleRun.getSchedule() == null) {
                return null;
            }
            return scheduleRun;
        } catch (Exception ex) {
            log.error("There was an error getting the next scheduled export to do");
            log.debug(ex.getMessage());
            return null;
        }
    }

    @Override
    public void registerStart(ScheduleRun scheduleRun) {
        try {
            // The start date is what isTimeout measures from; a run never stamped here can never
            // time out.
            scheduleRun.setStart(new Date());
            scheduleHistoryService.setRun(scheduleRun);
        } catch (Exception ex) {
            log.error("There was an error setting start date for schedule " + scheduleRun.getSchedule().getId());
            log.debug(ex.getMessage());
        }
    }

    private boolean isQueuedAndNotEnded(ScheduleRun scheduleRun) {
        // Details being set counts as finished even when no end date was written.
        return scheduleRun.getQueued() != null && scheduleRun.getEnd() == null && scheduleRun.getDetails() == null;
    }

    private boolean isTimeout(ScheduleRun scheduleRun) {
        Date startDate = scheduleRun.getStart();
        if (startDate == null) {
            return false;
        }
        // Example: started 13h ago gives 46,800,000 ms, over the limit; exactly 12h is not a
        // timeout because the comparison is strict.
        return (new Date().getTime() - startDate.getTime()) > TIMEOUT_IN_MS;
    }

    @Override
    public void checkRunning(Runnable callback) {
        try {
            ArrayList<ScheduleRun> schedulesRunning = scheduleHistoryService.getRunning();
            schedulesRunning.forEach(scheduleRun -> {
                // Each timed-out run is recorded with a timeout error and fires the callback once,
                // so the caller gets one call per expired run.
                if (isTimeout(scheduleRun)) {
                    scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.TIMEOUT_ERROR);
                    callback.run();
                }
            });
        } catch (Exception ex) {
            log.error("There was an error checking scheduled exports running", ex);
            log.debug(ex.getMessage());
        }
    }
}
