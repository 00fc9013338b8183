/*
 * Registers the provider and consumer as Jira services when the plugin starts and removes them
 * when it stops. Start removes any existing services of either class before adding new ones, so a
 * restart does not leave duplicates; the provider runs hourly and the consumer every five minutes.
 * Removal goes through the service manager. If listing the services fails, it falls back to
 * deleting their entries straight from the service config store.
 */
package com.belvozo.jira.exporter.service.schedule.queue;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.service.JiraServiceContainer;
import com.atlassian.jira.service.ServiceConfigStore;
import com.atlassian.jira.service.ServiceException;
import com.atlassian.jira.service.ServiceManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.sal.api.lifecycle.LifecycleAware;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleQueueInstaller implements LifecycleAware {

    /**
     * Seven Quartz-style fields (second, minute, hour, day of month, month, day of week, year);
     * fires at minute 0 of every hour.
     */
    private static final String CRON_EXPRESSION_PROVIDER = "0 0 * * * ? *";
    /**
     * Fires every five minutes, starting at minute 0 of each hour.
     */
    private static final String CRON_EXPRESSION_CONSUMER = "0 0/5 * * * ? *";

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final I18nHelper i18nHelper;
    private final ServiceManager serviceManager;

    public ScheduleQueueInstaller(I18nHelper i18nHelper, ServiceManager serviceManager) {
        this.i18nHelper = i18nHelper;
        this.serviceManager = serviceManager;
    }

    @Override
    public void onStart() {
        configurateServices();
    }

    @Override
    public void onStop() {
        removeServices();
    }

    private void configurateServices() {
        log.debug("Exporter - Installing the Schedule queue services");
        try {
            // Removing first makes a start repeatable; if adding then fails, no queue services
            // remain and the error is only logged.
            removeServices();
            createServices();
        } catch(Exception e) {
            log.error("Exporter - Cannot create the Schedule queue services: " + e.getMessage());
        }
    }

    private void createServices() throws ServiceException {
        serviceManager.addService(i18nHelper.getText(ScheduleProvider.I18N_SCHEDULE_PROVIDER),
                ScheduleProvider.class,
                CRON_EXPRESSION_PROVIDER);
        // Same key as the consumer's private constant, so the two strings must change together.
        serviceManager.addService(i18nHelper.getText("exporter.service.schedule.queue.consumer"),
                ScheduleConsumer.class,
                CRON_EXPRESSION_CONSUMER);
    }

    private void removeServices() {
        try {
            serviceManager.getServices().stream()
                    .filter(this::isScheduleService)
                    .forEach(this::removeService);
        } catch (Exception e) {
            // Only a failure to list or stream the services lands here; failures on single
            // removals are caught in removeService.
            log.debug("Exporter - Cannot remove Schedule queue services: " + e.getMessage());
            // Fall back to removing them straight from the service config store
            removeConfigStoreServices();
        }
    }

    private void removeService(JiraServiceContainer service) {
        try {
            log.debug("Exporter - Removing Schedule queue service: " + service.getId());
            serviceManager.removeService(service.getId());
        } catch(Exception e) {
            log.debug("Exporter - Cannot remove the Schedule queue service " + service.getId() + ": " + e.getMessage());
        }
    }

    private void removeConfigStoreServices() {
        try {
            ServiceConfigStore serviceConfigStore =
                    ComponentAccessor
                            .getComponentOfType(ServiceConfigStore.class);
            serviceConfigStore.getAllServiceConfigs().stream()
                    .filter(this::isScheduleService)
                    .forEach(service -> this.removeConfigStoreService(serviceConfigStore, service));
        } catch(Exception e) {
            log.error("Exporter - Exception while removing services: " + e.getMessage());
        }
    }

    private void removeConfigStoreService(ServiceConfigStore serviceConfigStore, JiraServiceContainer service) {
        try {
            log.debug("Exporter - Removing Schedule queue service: " + service.getName() + ", " + service.getServiceClass());
            serviceConfigStore.removeServiceConfig(service);
        } catch(Exception e) {
            log.error("Exporter - Cannot remove Schedule queue service: " + service.getName() + ", " + service.getServiceClass() + ": " + e.getMessage());
        }
    }

    private Boolean isScheduleService(JiraServiceContainer service) {
        // Matches by fully qualified class name, so the services are found whatever display name
        // they were registered under.
        return ScheduleProvider.class.getName().equals(service.getServiceClass()) ||
                ScheduleConsumer.class.getName().equals(service.getServiceClass());
    }
}
