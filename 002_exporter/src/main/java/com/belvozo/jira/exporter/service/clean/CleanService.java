/*
 * A scheduled Jira service whose run method looks up a DeleteFilesService from OSGi and calls its
 * deleteFiles method. Its display name is translated from a message key. Its configuration defines
 * no properties. Every exception thrown inside run is caught and logged at debug level, so a
 * failed run returns normally.
 */
package com.belvozo.jira.exporter.service.clean;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationException;
import com.atlassian.configurable.ObjectConfigurationImpl;
import com.atlassian.configurable.ObjectConfigurationProperty;
import com.atlassian.configurable.StringObjectDescription;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.service.AbstractService;
import com.atlassian.jira.util.I18nHelper;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CleanService extends AbstractService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * This value is used as an i18n key in getName, so the name shown comes from the translation
     * and not from this literal.
     */
    public static final String SERVICE_NAME = "com.belvozo.jira.exporter.clean.service";

    private I18nHelper i18nHelper;

    public CleanService(I18nHelper i18nHelper) {

        this.i18nHelper = i18nHelper;
    }

    @Override
    public String getDescription() {
        return "Exporter Clean Service";
    }

    @Override
    public String getName() {
        return i18nHelper.getText(SERVICE_NAME);
    }

    @Override
    public void run() {

        try{

            log.debug("Exporter - Clean service is now running");

            // The delete component is looked up from OSGi at run time
            DeleteFilesService deleteFilesService = ComponentAccessor.getOSGiComponentInstanceOfType(DeleteFilesService.class);

            // A missing component is turned into an exception so it goes to the same catch block
            // as a failure inside deleteFiles, and no files are deleted on that run.
            if ( deleteFilesService == null ) {

                throw new Exception(i18nHelper.getText("exporter.service.cannt.create.clean.service"));
            }

            deleteFilesService.deleteFiles();

            log.debug("Exporter - Clean service has finished its work");

        } catch (Exception ex){

            // The error is logged only at debug level and is not rethrown, so a failure is
            // invisible at the default log levels.
            log.debug("Exporter - There's an error in the Clean service: " + ex.getMessage());
        }
    }

    @Override
    public ObjectConfiguration getObjectConfiguration() throws ObjectConfigurationException {

        return new ObjectConfigurationImpl(getDefaultProperties(), new StringObjectDescription("ExporterCleanService"));
    }

    /***
     * Configuration properties needed for this Service.
     * @return a list of the properties
     */
    private Map<String, ObjectConfigurationProperty> getDefaultProperties() {

        // The map stays empty because the service has no settings to configure.
        Map<String, ObjectConfigurationProperty> properties = new HashMap<>();

        return properties;
    }
}
