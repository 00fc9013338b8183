/*
 * Finds the template name of a ScriptRunner calculated custom field whichever ScriptRunner API is
 * installed. The public method checks by class name which ScriptRunner classes exist and sends the
 * field to one of three private readers. Each reader gets a ScriptRunner component, asks it for
 * the field's configuration and reads the model template from it. Two readers use reflection, so
 * this class still runs when their classes are missing. Any exception from a reader is caught and
 * logged at debug level, and the caller gets an empty string.
 */
package com.belvozo.jira.exporter.service.integration.scriptrunner;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.onresolve.scriptrunner.canned.jira.fields.model.AbstractCalculatedCustomFieldCommand;
import com.onresolve.scriptrunner.canned.jira.fields.model.AbstractCustomFieldCommand;
import com.onresolve.scriptrunner.fields.ScriptFieldConfigurationService;
import com.onresolve.scriptrunner.runner.ScriptRunner;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptRunnerServiceImpl implements ScriptRunnerService {
    private Logger log = LoggerFactory.getLogger(getClass());

    private final CustomFieldManager customFieldManager;

    public ScriptRunnerServiceImpl(CustomFieldManager customFieldManager) {
        this.customFieldManager = customFieldManager;
    }

    @Override
    public String getTemplateName(CustomField customField) {
        // Starts as empty and stays empty when a reader throws, so callers can treat "" as "no
        // template".
        String templateName = "";
        try {
            // Pick the lookup according to which scriptrunner classes are available
            try {
                // This class is missing from one API layout, so a ClassNotFoundException here
                // selects the reader that uses the runner-package field manager.
                Class.forName("com.onresolve.scriptrunner.runner.ScriptRunner");

                try {
                    // ScriptRunner is present, and this second probe picks the direct typed reader
                    // when the configuration service exists. Otherwise the reflective
                    // fields-package reader is used.
                    Class.forName("com.onresolve.scriptrunner.fields.ScriptFieldConfigurationService");
                    templateName = getTemplateName_latest(customField);
                } catch (ClassNotFoundException cnfe) {
                    templateName = getTemplateName_v6(customField);
                }
            } catch (ClassNotFoundException cnfe) {
                templateName = getTemplateName_v5(customField);
            }
        } catch (Exception ex) {
            log.debug(ex.getMessage());
        } finally {
            // The return sits in finally, so no exception from the readers ever reaches the
            // caller. A failure results in whatever value templateName held before it happened.
            return templateName;
        }
    }

    @Override
    public String getTemplateName(Long customFieldId) {
        // Resolves the id to a field and hands it to the overload above, so its class probing and
        // exception handling apply here too.
        return this.getTemplateName(customFieldManager.getCustomFieldObject(customFieldId));
    }

    /**
     * Reads the template name through scriptrunner's ScriptFieldConfigurationService
     * @param customField scriptrunner field
     * @return Template's name
     */
    private String getTemplateName_latest(CustomField customField) {
        ScriptRunner scriptRunner = ComponentAccessor.getOSGiComponentInstanceOfType(ScriptRunner.class);
        ScriptFieldConfigurationService scriptFieldConfigurationService = scriptRunner.
                getBean(ScriptFieldConfigurationService.class);

        AbstractCustomFieldCommand abstractCustomFieldCommand = scriptFieldConfigurationService.getConfigFor(customField);
        // The cast assumes the field's configuration is a calculated-field command. Any other
        // configuration type throws ClassCastException, which the public method turns into an
        // empty string.
        AbstractCalculatedCustomFieldCommand abstractCalculatedCustomFieldCommand = (AbstractCalculatedCustomFieldCommand) abstractCustomFieldCommand;
        return abstractCalculatedCustomFieldCommand.getModelTemplate().getModelName();
    }

    /**
     * Reads the template name through com.onresolve.scriptrunner.fields.ScriptFieldManager,
     * using reflection to look that class up
     * @param customField scriptrunner field
     * @return Template's name
     */
    private String getTemplateName_v6(CustomField customField) throws Exception {

        ScriptRunner scriptRunner = ComponentAccessor.getOSGiComponentInstanceOfType(ScriptRunner.class);
        // The manager class is loaded by name and passed to getBean as a Class. The typed
        // reference is avoided, so this class links without that type.
        Object scriptFieldManager = scriptRunner.getBean(Class.forName("com.onresolve.scriptrunner.fields.ScriptFieldManager"));

        // Looks up the public getConfigFor(CustomField) method on the bean's runtime class and
        // calls it reflectively. The result is then cast exactly as in the typed reader.
        Method method = scriptFieldManager.getClass().getMethod("getConfigFor", CustomField.class);
        AbstractCustomFieldCommand abstractCustomFieldCommand = (AbstractCustomFieldCommand) method.invoke(scriptFieldManager, customField);

        AbstractCalculatedCustomFieldCommand abstractCalculatedCustomFieldCommand = (AbstractCalculatedCustomFieldCommand) abstractCustomFieldCommand;
        return abstractCalculatedCustomFieldCommand.getModelTemplate().getModelName();
    }

    /**
     * Reads the template name through com.onresolve.scriptrunner.runner.ScriptFieldManager,
     * using reflection to look that class up
     * @param customField {@link CustomField}
     * @return Template name
     * @throws Exception
     */
    private String getTemplateName_v5(CustomField customField) throws Exception {

        Object scriptFieldManager =  ComponentAccessor.getOSGiComponentInstanceOfType(Class.forName("com.onresolve.scriptrunner.runner.ScriptFieldManager"));
        // Only the first configuration scheme's id is used. A field with no schemes passes null to
        // getConfigFor.
        Long fieldConfigId = customField.getConfigurationSchemes().stream()
                .findFirst()
                .map(f -> f.getId())
                .orElse(null);

        Method method = scriptFieldManager.getClass().getMethod("getConfigFor", Long.class);
        Object scriptFieldConfig =  method.invoke(scriptFieldManager, fieldConfigId);

        // The template is read reflectively and its toString() is used as the name. The other two
        // readers call getModelName() instead.
        method = scriptFieldConfig.getClass().getMethod("getModelTemplate");
        return method.invoke(scriptFieldConfig).toString();
    }
}
