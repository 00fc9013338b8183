/*
 * Wraps the history manager so callers see ScheduleRun models instead of AOScheduleHistory
 * entities. Each read converts whatever entity the manager returns, passing null through as null.
 * Each update reloads the stored entity by the run's id, copies fields onto it and saves it
 * through the manager, returning false when no entity has that id. The service holds no state
 * besides the manager.
 */
package com.belvozo.jira.exporter.service.schedule;

import com.belvozo.jira.exporter.ao.schedulehistory.AOScheduleHistory;
import com.belvozo.jira.exporter.ao.schedulehistory.ScheduleHistoryMgr;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

public class ScheduleHistoryServiceImpl implements ScheduleHistoryService {
    private ScheduleHistoryMgr aoScheduleHistoryMgr;

    public ScheduleHistoryServiceImpl(ScheduleHistoryMgr aoScheduleHistoryMgr) {
        this.aoScheduleHistoryMgr = aoScheduleHistoryMgr;
    }

    @Override
    public ScheduleRun create(@NotNull Schedule schedule, @NotNull Boolean runNow) {
        // runNow is handed to the manager unchanged; a null entity from the manager means no run
        // was created and comes back as null.
        AOScheduleHistory aoScheduleLog = aoScheduleHistoryMgr.create(schedule, runNow);
        if (aoScheduleLog != null) {
            return new ScheduleRun(aoScheduleLog);
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<ScheduleRun> getHistory(@NotNull Integer scheduleId) {
        AOScheduleHistory[] aoScheduleHistory = aoScheduleHistoryMgr.getHistory(scheduleId);

        // The manager must return an array; an empty one yields an empty list, and order follows
        // the manager's array.
        return Stream.of(aoScheduleHistory).map(aoScheduleLog -> new ScheduleRun(aoScheduleLog))
                .collect(Collectors.toCollection(ArrayList::new));        
    }

    @Override
    public ScheduleRun getLastSent(@NotNull Integer scheduleId) {
        AOScheduleHistory aoScheduleLog = aoScheduleHistoryMgr.getLastSent(scheduleId);
        return (aoScheduleLog == null) ? null : new ScheduleRun(aoScheduleLog);
    }

    @Override
    public ScheduleRun getLastQueued(@NotNull Integer scheduleId) {
        AOScheduleHistory aoScheduleLog = aoScheduleHistoryMgr.getLastQueued(scheduleId);
        return (aoScheduleLog == null) ? null : new ScheduleRun(aoScheduleLog);
    }

    @Override
    public ScheduleRun getNextInQueue() {
        // Takes no schedule id, so the next queued run can belong to any schedule; null when the
        // manager finds none.
        AOScheduleHistory aoScheduleLog = aoScheduleHistoryMgr.getNextInQueue();

        return (aoScheduleLog == null) ? null : new ScheduleRun(aoScheduleLog);
    }

    @Override
    public ScheduleRun get(@NotNull Integer id) {
        AOScheduleHistory aoScheduleLog = aoScheduleHistoryMgr.get(id);

        return (aoScheduleLog == null) ? null : new ScheduleRun(aoScheduleLog);
    }

    @Override
    public Boolean setRun(@NotNull ScheduleRun scheduleRun) {
        // Only the id is read from scheduleRun to find the stored record; the fields below are
        // then copied from it.
        AOScheduleHistory aoScheduleLog = aoScheduleHistoryMgr.get(scheduleRun.getId());

        if (aoScheduleLog == null) return false;

        // Start, end, exported, notified, file name and details are all overwritten, so a null
        // field in scheduleRun is written as null.
        aoScheduleLog.setStart(scheduleRun.getStart());
        aoScheduleLog.setEnd(scheduleRun.getEnd());
        aoScheduleLog.setExported(scheduleRun.getExported());
        aoScheduleLog.setNotified(scheduleRun.getNotified());
        aoScheduleLog.setFileName(scheduleRun.getFileName());
        aoScheduleLog.setDetails(scheduleRun.getDetails());
        aoScheduleHistoryMgr.save(aoScheduleLog);

        return true;
    }

    @Override
    public Boolean setRunDetails(@NotNull ScheduleRun scheduleRun) {
        AOScheduleHistory aoScheduleLog = aoScheduleHistoryMgr.get(scheduleRun.getId());

        if (aoScheduleLog == null) return false;

        // Only details change here; start, end and the other outcome fields keep their stored
        // values.
        aoScheduleLog.setDetails(scheduleRun.getDetails());
        aoScheduleHistoryMgr.save(aoScheduleLog);

        return true;
    }

    @Override
    public ArrayList<ScheduleRun> getRunning() {
        AOScheduleHistory[] aoScheduleHistory = aoScheduleHistoryMgr.getRunning();

        // Same conversion as getHistory, over the runs the manager reports as running.
        return Stream.of(aoScheduleHistory).map(aoScheduleLog -> new ScheduleRun(aoScheduleLog))
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
