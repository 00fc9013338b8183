/*
 * Serves a script field whose value is computed rather than stored: getValue runs the field's
 * Groovy code each time a value is asked for and returns the script's result as text. setValue
 * ignores its input, and the parse, objectFromAo and format hooks all return null, since nothing
 * is written to or read from storage. Any failure while running the script is logged and becomes a
 * null value.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.script.ScriptField;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;
import com.belvozo.jira.profields.groovy.BindingVariable;
import com.belvozo.jira.profields.groovy.GroovyRunner;
import com.belvozo.jira.profields.groovy.ScriptSourceType;

import java.io.IOException;
import java.util.Objects;

import org.apache.log4j.Logger;

public class GroovyValueService extends AbstractValueServiceSingle<String> {

    private final static Logger LOGGER = Logger.getLogger(GroovyValueService.class);

    public GroovyValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator,
                              ClusterMessagingService clusterMessagingService,
                              ProjectIndexService projectIndexService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
    }

    @Override
    protected String parseParentValue(String object) {
        return null;
    }

    @Override
    protected String parseDisplay(String object) {
        return null;
    }

    @Override
    protected String parseValue(String object) {
        return null;
    }

    @Override
    public String objectFromAo(Field field, AOProjectValue aoValue) {
        return null;
    }

    @Override
    public String format(String value) {
        return null;
    }

    @Override
    public void setValue(Project project, Field field, String value) throws Exception {
        //nothing to change
    }

    @Override
    public String getValue(Project project, Field field) throws Exception {
        // The cast sits outside the try, so a field that is not a ScriptField throws
        // ClassCastException to the caller instead of being logged.
        ScriptField scriptField = (ScriptField) field;

        try {
            return execute(project, scriptField, scriptField.getCode());
        } catch (Exception ex) {
            LOGGER.error("Error while getting the Script field value: " + ex.getMessage());
            LOGGER.debug("Details: ", ex);
            return null;
        }
    }

    /**
     * Builds a fresh GroovyRunner for each call and runs the code as inline source with six
     * bindings: the project being read, the FieldService component, the project, issue and user
     * managers, and a logger named after the field, for example Field_12_Logger for field id 12. A
     * non-null result is turned into text with its toString, and an IOException from the runner
     * reaches the catch in getValue.
     */
    private String execute(Project project, ScriptField field, String code) throws IOException {
        GroovyRunner groovyRunner = new GroovyRunner();
        // A null script result is returned as a null value, not as the text "null".
        return Objects.toString(groovyRunner.execute(ScriptSourceType.INLINE, code,
                new BindingVariable("project", project),
                new BindingVariable("fieldService", ComponentAccessor.getOSGiComponentInstanceOfType(FieldService.class)),
                new BindingVariable("projectManager", ComponentAccessor.getProjectManager()),
                new BindingVariable("issueManager", ComponentAccessor.getIssueManager()),
                new BindingVariable("userManager", ComponentAccessor.getUserManager()),
                new BindingVariable("logger", Logger.getLogger("Field_" + field.getId() + "_Logger"))), null);
    }
}
