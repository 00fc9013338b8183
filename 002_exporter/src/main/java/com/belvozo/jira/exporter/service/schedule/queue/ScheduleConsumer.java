/*
 * Jira service that drains the schedule run queue, starting exports while the semaphore from the
 * schedule manager has permits. Each loop takes a permit, fetches the next run and stamps its
 * start. It then either records a license error or hands the run to the export manager with a
 * callback that gives the permit back. The loop ends when the queue is empty, and waits whenever
 * no permit is free.
 */
package com.belvozo.jira.exporter.service.schedule.queue;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationImpl;
import com.atlassian.configurable.ObjectConfigurationProperty;
import com.atlassian.configurable.StringObjectDescription;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.service.AbstractService;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.license.LicenseStatus;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.export.ExportManager;
import com.belvozo.jira.exporter.manager.schedule.ScheduleManager;
import com.belvozo.jira.exporter.manager.schedule.ScheduleRunError;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleConsumer extends AbstractService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Message key used for both the service name and its configuration description.
     */
    private static final String I18N_SCHEDULE_CONSUMER = "exporter.service.schedule.queue.consumer";
    private final I18nHelper i18nHelper;

    public ScheduleConsumer(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    public boolean isInternal() {
        return true;
    }

    public String getName() {
        return i18nHelper.getText(I18N_SCHEDULE_CONSUMER);
    }

    public void run() {
        logger.debug("ScheduleConsumer start");

        try {
            PluginLicenseService pluginLicenseService =
                    ComponentAccessor
                            .getOSGiComponentInstanceOfType(PluginLicenseService.class);
            ScheduleManager scheduleManager = ComponentAccessor.getOSGiComponentInstanceOfType(ScheduleManager.class);
            ExportManager exportManager = ComponentAccessor.getOSGiComponentInstanceOfType(ExportManager.class);
            QueueHandler queueHandler = ComponentAccessor.getOSGiComponentInstanceOfType(QueueHandler.class);
            // Permits bound how many exports run at once; each run returned by getNext holds one
            // until it is released.
            Semaphore semaphore = scheduleManager.getSemaphore();
            ScheduleRun scheduleRun = getNext(queueHandler, semaphore);

            while (scheduleRun != null) {
                // Set starting date
                queueHandler.registerStart(scheduleRun);
                Schedule schedule = scheduleRun.getSchedule();
                try {
                    LicenseStatus licenseStatus = pluginLicenseService.getStatus();
                    if (!LicenseStatus.LICENSE_VALID.equals(licenseStatus)) {
                        logger.error("Schedule " + schedule.getId() +
                                " cannot be exported: Invalid license");
                        // With an invalid license no export starts, so the run is closed with the
                        // license-derived error and the permit is returned right here.
                        scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.fromLicense(licenseStatus));
                        semaphore.release();
                    } else {
                        // On this path the loop does not release the permit itself; the export
                        // manager gets this callback to release it.
                        exportManager.exportScheduled(scheduleRun, semaphore::release);
                    }
                } catch (Exception e) {
                    logger.error("Error in schedule consumer when working with schedule " + schedule.getId() + ": " + e.getMessage());
                    logger.debug(e.getMessage());
                    // Any failure while checking the license or starting the export marks the run
                    // with an unknown error.
                    scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.UNKNOWN);
                } finally {
                    // In finally so the next run is fetched whatever happened to this one; an
                    // interrupt while waiting for a permit leaves the loop and reaches the outer
                    // handler.
                    scheduleRun = getNext(queueHandler, semaphore);
                }
            }
        } catch (InterruptedException e) {
            logger.error("Interrupted!", e);
            logger.debug(e.getMessage());
            // Restores the interrupt flag so the thread running the service can still see it.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            logger.error("Error in schedule consumer: " + e.getMessage());
            logger.debug(e.getMessage());
        }

        logger.debug("ScheduleConsumer end");
    }

    // Takes a permit before fetching; the permit is kept only when a run is returned
    private ScheduleRun getNext(QueueHandler queueHandler, Semaphore semaphore) throws InterruptedException {
        ScheduleRun scheduleRun = null;
        try {
            // Blocks until a permit is free, so a fetched run always has one to hold.
            semaphore.acquire();
            scheduleRun = queueHandler.getNext();
            if (scheduleRun == null) {
                semaphore.release();
            }
        } catch (InterruptedException e) {
            // Interruption can only come from acquire, so no permit is held; rethrowing ends
            // run().
            throw e;
        } catch (Exception e) {
            logger.debug("Error getting next schedule: " + e.getMessage());
            // The permit is returned, and the null result also ends the consumer loop for this
            // service run.
            semaphore.release();
        }
        return scheduleRun;
    }

    @Override
    public ObjectConfiguration getObjectConfiguration() {
        return new ObjectConfigurationImpl(this.getDefaultProperties(), new StringObjectDescription(i18nHelper.getText(I18N_SCHEDULE_CONSUMER)));
    }

    private Map<String, ObjectConfigurationProperty> getDefaultProperties() {
        // Empty map: the service exposes no configurable properties.
        Map<String, ObjectConfigurationProperty> properties = new HashMap<>();

        return properties;
    }

}
