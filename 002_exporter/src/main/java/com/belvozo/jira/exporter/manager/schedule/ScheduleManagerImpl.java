package com.belvozo.jira.exporter.manager.schedule;

import com.atlassian.cache.Cache;
import com.atlassian.cache.CacheManager;
import com.atlassian.cache.CacheSettings;
import com.atlassian.cache.CacheSettingsBuilder;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;
import com.belvozo.jira.exporter.service.schedule.ScheduleHistoryService;
import com.belvozo.jira.exporter.service.schedule.ScheduleService;
import com.belvozo.jira.exporter.service.schedule.queue.QueueHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleManagerImpl implements ScheduleManager {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Number of permits in the export semaphore.
     */
    private static final int PARALLEL_EXPORTS = 3;

    /**
     * After this many counted failures the schedule is deactivated.
     */
    private static final Byte SCHEDULED_MAX_RUN_ATTEMPTS = 49;

    private static final String CACHE_NAME = "ScheduledExportsRunAttempts";

    private final ScheduleService scheduleService;

    private final ScheduleHistoryService scheduleHistoryService;

    private final Cache<Integer, Byte> runAttempts;

    private final ConfigurationService configurationService;

    private final Semaphore semaphore;

    public ScheduleManagerImpl(ConfigurationService configurationService,
                               ScheduleService scheduleService,
                               ScheduleHistoryService scheduleHistoryService,
                               CacheManager cacheManager) {
        this.scheduleService = scheduleService;
        this.scheduleHistoryService = scheduleHistoryService;
        this.configurationService = configurationService;
        // Attempt counters live in a replicated cache of at most 100 entries, so a count can be
        // evicted and start again from 1.
        CacheSettings cacheSettings = new CacheSettingsBuilder().maxEntries(100).remote().replicateViaCopy().build();
        this.runAttempts = cacheManager.getCache(CACHE_NAME, null, cacheSettings);
        this.semaphore = new Semaphore(PARALLEL_EXPORTS);
    }

    @Override
    public Semaphore getSemaphore() {
        return semaphore;
    }

    /**
     * Creates a new schedule or modifies a old one
     * @param schedule to be saved
     * @return true for successful operation, false otherwise
     * @throws Exception
     */
    @Override
    public boolean set(@NotNull Schedule schedule) throws Exception {
        // Without a configured limit no schedule can be saved, neither new nor edited.
        Long maxActives = configurationService.getSchedulesLimit();
        if(maxActives == null) {
            log.error("Max Active Schedules is not defined in Configuration table");
            return false;
        }
        int active = this.getCount(true, false);
        if (schedule.getId() != null) {
            Schedule dbSchedule = this.scheduleService.getWithAdminOrOwnerSecure(schedule.getId());
            if (dbSchedule == null) {
                return false;
            } else if (!dbSchedule.getActive() && schedule.getActive() && (active + 1) > maxActives) {
                return false;
            }
            this.scheduleService.set(schedule);
            // Deactivating a schedule clears its failure counter so a later reactivation starts
            // from zero.
            if(dbSchedule.getActive() && !schedule.getActive()) {
                this.resetRunAttempts(schedule.getId());
            }
        } else if ((active + 1) > maxActives) {
            return false;
        } else {
            this.scheduleService.create(schedule);
        }
        return true;
    }

    /**
     * Gets the list of schedules
     * @param start start query
     * @param limit  number of items to search
     * @return result of searching
     */
    @Override
    public ArrayList<Schedule> get(Integer start, Integer limit) {
        return this.scheduleService.get(start, limit);
    }

    @Override
    public Schedule get(@NotNull Integer scheduleId) {
        return this.scheduleService.getWithAdminOrOwnerSecure(scheduleId);
    }

    /**
     * Deletes schedules
     * @param scheduleId Schedules to be deleted
     * @return true operation result
     * @throws Exception
     */
    @Override
    public boolean delete(@NotNull Integer scheduleId) throws Exception {
        return this.scheduleService.delete(scheduleId);
    }

    /**
     * Returns the amount of schedules or active schedules
     * @param active filter by active schedules
     * @param mine filter by user owner
     * @return number of results
     */
    @Override
    public int getCount (@NotNull Boolean active, @NotNull Boolean mine) {
        return this.scheduleService.getCount(active, mine);
    }

    /**
     * Add the schedule to running queue, so the plugin continues export the schedule
     * @param id of schedule
     * @return SUCCESS if the schedule was added to queue, RUNNING if it was already queued,
     * ERROR if the schedule is missing or inactive
     */
    @Override
    public ScheduleRunStatus run(@NotNull Integer id) {
        // The queue handler is looked up on each call rather than injected.
        QueueHandler queueHandler = ComponentAccessor
                .getOSGiComponentInstanceOfType(QueueHandler.class);
        Schedule schedule = this.scheduleService.getWithAdminOrOwnerSecure(id);
        // Only existing, active schedules the caller may see can be run; a schedule already queued
        // is not queued twice.
        if(schedule != null && schedule.getActive()) {
            if(!queueHandler.isQueued(schedule)) {
                // Creating the history entry is what enqueues the run.
                this.scheduleHistoryService.create(schedule, true);
                return ScheduleRunStatus.SUCCESS;
            } else {
                return ScheduleRunStatus.RUNNING;
            }
        }
        return ScheduleRunStatus.ERROR;
    }

    /**
     * Gets the name file from running queue
     * @param id of run schedule
     * @param user the session application user
     * @return the file name, null if the run does not exist or the user is not a recipient of its schedule
     */
    @Override
    public String getExportFileName(@NotNull Integer id, ApplicationUser user) {
        ScheduleRun scheduleRun = this.scheduleHistoryService.get(id);
        if(isExistWithPermission(scheduleRun, user)) {
            return scheduleRun.getFileName();
        }
        return null;
    }

    @Override
    public boolean hasDownloadPermission(@NotNull Integer id, @NotNull ApplicationUser user) {
        ScheduleRun scheduleRun = this.scheduleHistoryService.get(id);
        return isExistWithPermission(scheduleRun, user);
    }

    /**
     * A missing run or missing schedule both deny access.
     */
    private boolean isExistWithPermission(ScheduleRun scheduleRun, ApplicationUser user) {
        return scheduleRun != null && hasDownloadPermission(scheduleRun.getSchedule(), user);
    }

    /**
     * Validates that the schedule exists and the user is one of its recipients
     * @param schedule of file
     * @param user application user
     * @return true if the user is a recipient of the schedule, false in the other case
     */
    private boolean hasDownloadPermission(Schedule schedule, ApplicationUser user) {
        return schedule != null && isAsRecipient(schedule, user);
    }

    /**
     * sendTo is a comma-separated list of user keys; the match is exact, so spaces around commas
     * stop a key from matching.
     */
    private boolean isAsRecipient(Schedule schedule, ApplicationUser user) {
        return Arrays.asList(schedule.getSendTo().split(",")).contains(user.getKey());
    }

    @Override
    public Map<String, Object> getRunLog(@NotNull Integer scheduleId) {
        Map<String, Object> log = new HashMap<String, Object>();
        Schedule schedule = this.scheduleService.getWithAdminOrOwnerSecure(scheduleId);
        // An unknown or inaccessible schedule yields an empty map rather than null.
        if(schedule != null) {
            // Assign last logs from run history
            ArrayList<ScheduleRun> history = this.scheduleHistoryService.getHistory(scheduleId);

            log.put("lastLogs", history);

            // Assign last sent date
            ScheduleRun lastSent = this.scheduleHistoryService.getLastSent(scheduleId);
            // lastSent is null when the schedule has never been sent.
            log.put("lastSent", (lastSent == null) ? null : lastSent.getEnd());
        }
        return log;
    }

    /**
     * Saves the run and updates the last successful run date
     * Validates if the run is completed, if so, reset the run attempts counter
     * @param scheduleRun to complete
     */
    @Override
    public void completeRun(ScheduleRun scheduleRun) {
        Schedule schedule = scheduleRun.getSchedule();
        try {
            this.scheduleHistoryService.setRun(scheduleRun);
            // The counter is reset only when both export and notification succeeded; a partial
            // success keeps earlier failures counted.
            if (scheduleRun.getExported() && scheduleRun.getNotified()) {
                this.scheduleService.setLastRun(schedule.getId());
                this.resetRunAttempts(schedule.getId());
            }
        } catch (Exception e) {
            log.error("Schedule " + schedule.getId() + " could not be completed: "  + e.getMessage());
            log.debug(e.getMessage());
            setRunAttempt(scheduleRun, ScheduleRunError.UNKNOWN);
        }
    }

    /**
     * Increments the run attempt counter and stores the error in the run details
     * If the run attempts reach SCHEDULED_MAX_RUN_ATTEMPTS, sets the schedule inactive.
     * @param scheduleRun to complete
     * @param scheduleRunError cause of run attempt
     */
    @Override
    public void setRunAttempt(ScheduleRun scheduleRun, ScheduleRunError scheduleRunError) {
        Schedule schedule = scheduleRun.getSchedule();
        try {
            Byte attempts = this.runAttempts.get(schedule.getId());
            // Read, increment and put are separate steps, so concurrent failures of the same
            // schedule can count once.
            attempts = (attempts == null) ? 1 : ++attempts;
            this.runAttempts.put(schedule.getId(), attempts);
            log.error("Schedule " + schedule.getId() + " could not be exported in attempt " + attempts);
            scheduleRun.setDetails(scheduleRunError.getError());
            this.scheduleHistoryService.setRunDetails(scheduleRun);
            // With a maximum of 49, the 49th failure deactivates the schedule and clears its
            // counter.
            if (attempts >= SCHEDULED_MAX_RUN_ATTEMPTS) {
                schedule.setActive(false);
                this.scheduleService.set(schedule);
                this.resetRunAttempts(schedule.getId());
            }
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    @Override
    public void resetRunAttempts(Integer id) {
        this.runAttempts.remove(id);
    }

}
