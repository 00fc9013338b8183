/*
 * Jira service that adds due schedules to the run queue. Each run first lets the queue handler
 * expire runs past the timeout, releasing one semaphore permit per expired run. It then walks the
 * active schedules: a schedule not already queued gets a new history entry once the next cron time
 * after its last run, or after its creation date, has passed. A failure on one schedule is logged
 * and the rest are still evaluated.
 */
package com.belvozo.jira.exporter.service.schedule.queue;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationImpl;
import com.atlassian.configurable.ObjectConfigurationProperty;
import com.atlassian.configurable.StringObjectDescription;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.service.AbstractService;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.manager.schedule.ScheduleManager;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.service.schedule.ScheduleHistoryService;
import com.belvozo.jira.exporter.service.schedule.ScheduleService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.support.CronSequenceGenerator;

/**
 * Custom JIRA service that fills the schedule queue.
 * This schedule is used to fill the task queue, so schedules are being
 * checked and those who need to be executed are added in the queue.
 */
public class ScheduleProvider extends AbstractService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public static final String I18N_SCHEDULE_PROVIDER = "exporter.service.schedule.queue.provider";
    private final I18nHelper i18nHelper;

    public ScheduleProvider(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    public boolean isInternal() {
        return true;
    }

    public String getName() {
        return i18nHelper.getText(I18N_SCHEDULE_PROVIDER);
    }

    public void run() {
        logger.debug("ScheduleProvider start");

        try {
            // Captured once so every schedule in this pass is compared against the same instant.
            Date now = new Date();

            ScheduleService scheduleService =
                    ComponentAccessor
                            .getOSGiComponentInstanceOfType(ScheduleService.class);
            ScheduleHistoryService scheduleHistoryService =
                    ComponentAccessor
                            .getOSGiComponentInstanceOfType(ScheduleHistoryService.class);
            QueueHandler queueHandler =
                    ComponentAccessor
                            .getOSGiComponentInstanceOfType(QueueHandler.class);
            ScheduleManager scheduleManager =
                    ComponentAccessor
                            .getOSGiComponentInstanceOfType(ScheduleManager.class);
            Semaphore semaphore = scheduleManager.getSemaphore();

            // Each expired run is marked with a timeout error and releases one permit on the
            // semaphore the consumer acquires from.
            queueHandler.checkRunning(semaphore::release);


            ArrayList<Schedule> schedules = scheduleService.getActive();
            schedules.forEach(schedule -> {
                logger.debug("Evaluating schedule :" + schedule.getId());

                try {
                    if (!queueHandler.isQueued(schedule)) {
                        Date nextRun = getNextRun(schedule);
                        logger.debug("Schedule " + schedule.getId() + ": next run on " + nextRun);
                        // Example: cron daily at 02:00, last run yesterday 02:00, next run today
                        // 02:00; at 09:00 now is after it, so the schedule is queued. Several
                        // missed slots still produce a single entry, since only one next time is
                        // computed.
                        if (now.after(nextRun)) {
                            scheduleHistoryService.create(schedule, false);
                            logger.debug("Schedule " + schedule.getId() + " has been queued");
                        }
                    } else {
                        logger.debug("Schedule " + schedule.getId() + " is already in the queue so it will not be queued again");
                    }
                } catch (Exception e) {
                    // Caught per schedule so one bad cron expression or time zone does not stop
                    // the others.
                    logger.error("Error in schedule provider when evaluating schedule " + schedule.getFullName() + ": " + e.getMessage());
                }
            });

            logger.debug("ScheduleProvider end");
        } catch (Exception e) {
            logger.error("Error in schedule provider: " + e.getMessage());
        }


    }

    private Date getNextRun(Schedule schedule) {
        // A schedule that never ran counts from its creation date, so its first run is the first
        // cron time after creation.
        Date lastRun = schedule.getLastRun();
        if (lastRun == null) {
            lastRun = schedule.getCreated();
        }
        // Spring's generator takes six fields with seconds first; TimeZone.getTimeZone falls back
        // to GMT for an unknown id.
        CronSequenceGenerator cronGen =
                new CronSequenceGenerator(schedule.getCron(),
                        TimeZone.getTimeZone(schedule.getTimeZone()));
        // Returns the first matching time strictly after lastRun.
        return cronGen.next(lastRun);

    }

    @Override
    public ObjectConfiguration getObjectConfiguration() {
        return new ObjectConfigurationImpl(this.getDefaultProperties(), new StringObjectDescription(i18nHelper.getText(I18N_SCHEDULE_PROVIDER)));
    }

    private Map<String, ObjectConfigurationProperty> getDefaultProperties() {
        Map<String, ObjectConfigurationProperty> properties = new HashMap<>();

        return properties;
    }

}
