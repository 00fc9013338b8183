package com.belvozo.jira.exporter.service.clean;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.service.JiraServiceContainer;
import com.atlassian.jira.service.ServiceConfigStore;
import com.atlassian.jira.service.ServiceException;
import com.atlassian.jira.service.ServiceManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.sal.api.lifecycle.LifecycleAware;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Installs the plugin service that cleans the temporary export files.
 */
public class InstallCleanService implements LifecycleAware {

    /**
     * Registers the clean service on plugin start and removes it on stop, keeping the admin-edited
     * cron schedule across reinstalls.
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private static final String KEY = "com.belvozo.jira.exporter.clean.service";

    /**
     * Crontab expression for the clean service. The default value is to run the service every ten minutes.
     */
    private static final String ALL_TEN_MINUTE_CRON_EXPRESSION = "0 0/10 * * * ? *";

    /**
     * Application property storing the cron expression of the last removed clean service, so a
     * custom schedule survives restarts.
     */
    private static final String LAST_CRON_EXPRESSION = "exporter.clean.service.last.cron.expression";

    private final I18nHelper i18nHelper;

    private final ServiceManager serviceManager;

    private final ApplicationProperties applicationProperties;

    public InstallCleanService(I18nHelper i18nHelper, ServiceManager serviceManager, ApplicationProperties applicationProperties) {

        this.i18nHelper = i18nHelper;
        this.serviceManager = serviceManager;
        this.applicationProperties = applicationProperties;
    }

    @Override
    public void onStart() {

        configurateServices();
    }

    @Override
    public void onStop(){

        removeServices();
    }

    /***
     * Removes any existing clean service and creates it again.
     */
    private void configurateServices() {

        log.debug("Exporter - Installing the clean service");

        try{

            // Removal first avoids duplicate clean services when the plugin starts again; it also
            // saves the current cron expression that createServices then reads.
            removeServices();

            createServices();

        } catch (Exception ex) {

            log.error("Exporter - Cannot create the clean service: " + ex.getMessage());
        }
    }

    /***
     * Create the clean service with the stored or the default cron expression.
     */
    private void createServices() throws ServiceException {

        // The service name is the translated KEY text, so the visible name depends on the locale
        // at install time.
        serviceManager.addService(
                i18nHelper.getText(KEY),
                CleanService.class,
                getCronExpression());
    }

    /***
     * Remove the clean services
     */
    private void removeServices() {

        try{

            // Every service whose class is CleanService is removed, not only one, so stale
            // duplicates are also cleaned up.
            serviceManager.getServices().stream().filter(this::isCleanService).forEach(this::removeService);

        } catch (Exception ex) {

            log.debug("Exporter - Cannot remove clean services: " + ex.getMessage());

            // Fallback when the service manager fails as a whole: remove the configurations
            // straight from the config store.
            removeConfigStoreServices();
        }
    }

    /**
     * Remove a single clean service
     * @param service the container with the service information
     */
    private void removeService(JiraServiceContainer service) {

        try{

            log.debug("Exporter - Removing clean service with id: " + service.getId());
            // Stored before removal so the schedule is kept even if the removal itself fails. With
            // several services, the last one processed wins.
            setCronExpressionInProperties(service.getCronExpression());
            serviceManager.removeService(service.getId());

        } catch (Exception ex) {

            // A failure here is logged and the remaining services are still processed.
            log.debug("Exporter - Cannot remove the clean service with id " + service.getId() + ": " + ex.getMessage());
        }
    }

    /***
     * Finds the Clean Services in the service config store and removes them from there.
     */
    private void removeConfigStoreServices() {

        try{

            ServiceConfigStore serviceConfigStore = ComponentAccessor.getComponentOfType(ServiceConfigStore.class);

            serviceConfigStore.getAllServiceConfigs().stream()
                    .filter(this::isCleanService)
                    .forEach(service -> removeConfigStoreService(serviceConfigStore, service));

        } catch (Exception ex){

            log.error("Exporter - Exception while removing services: " + ex.getMessage());
        }
    }

    /***
     * Try to remove a single Clean Service
     * @param serviceConfigStore the service config store to remove the service from
     * @param service the service to remove
     */
    private void removeConfigStoreService(ServiceConfigStore serviceConfigStore, JiraServiceContainer service) {

        try{

            log.debug("Exporter - Removing Clean service: " + service.getName() + ", " + service.getServiceClass());

            serviceConfigStore.removeServiceConfig(service);

        } catch (Exception ex) {

            log.error("Exporter - Cannot remove Clean service: " + service.getName() + ", " + service.getServiceClass() + ": " + ex.getMessage());
        }
    }

    /***
     * Check if the service is a Clean Service
     * @param service the service to verify
     * @return boolean if the service is a Clean Service
     */
    private boolean isCleanService(JiraServiceContainer service){

        // Matches by class name string, so configurations whose class cannot be loaded are still
        // detected.
        return CleanService.class.getName().equals(service.getServiceClass());
    }

    private String getCronExpression(){

        String lastCronExpression = applicationProperties.getString(LAST_CRON_EXPRESSION);

        // Falls back to every ten minutes only when no expression has been stored yet.
        return (lastCronExpression != null) ? lastCronExpression : ALL_TEN_MINUTE_CRON_EXPRESSION;
    }

    private void setCronExpressionInProperties(String cronExpression){

        applicationProperties.setString(LAST_CRON_EXPRESSION, cronExpression);
    }
}
