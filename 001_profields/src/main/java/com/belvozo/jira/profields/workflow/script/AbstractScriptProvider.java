/*
 * Runs the saved script of a workflow element through GroovyRunner, binding the issue and project
 * from the workflow's transient variables. The condition, function and validator providers call
 * executeScript, and each decides what to do with the result or exception.
 */
package com.belvozo.jira.profields.workflow.script;

import com.belvozo.jira.profields.groovy.BindingVariable;
import com.belvozo.jira.profields.groovy.GroovyRunner;
import com.belvozo.jira.profields.groovy.ScriptSourceType;
import com.opensymphony.module.propertyset.PropertySet;

import java.util.Map;

@SuppressWarnings("unchecked")
public class AbstractScriptProvider {
    private static final String VAR_ISSUE = "issue";
    private static final String VAR_PROJECT = "proj";

    private static final String ISSUE = "issue";
    private static final String PROJECT = "project";
    // *************** PROPERTIES ***************

    private final GroovyRunner groovyRunner;

    // *************** CONSTRUCTOR ***************

    public AbstractScriptProvider(GroovyRunner groovyRunner) {
        this.groovyRunner = groovyRunner;
    }

    // *************** PROTECTED METHODS ***************

    protected Object executeScript(Map transientVars, Map args, PropertySet ps) throws Exception {
        final String description = (String) args.get(AbstractScriptFactory.FIELD_DESCRIPTION_KEY);

        final BindingVariable issue = new BindingVariable(ISSUE, transientVars.get(VAR_ISSUE));
        final BindingVariable project = new BindingVariable(PROJECT, transientVars.get(VAR_PROJECT));

        // The transient variable "proj" is bound under the name "project", and the source type
        // comes from the same position text the factory saves.
        return groovyRunner.execute(getScriptSourceType(args), getContent(args), issue, project);
    }

    // *************** PRIVATE METHODS ***************

    private String getContent(Map args) {
        return (String) args.get(AbstractScriptFactory.FIELD_SOURCE_KEY);
    }

    private ScriptSourceType getScriptSourceType(Map args) {
        // A missing or non-numeric source type throws NumberFormatException, and an out-of-range
        // position throws an index error; both reach the caller.
        return ScriptSourceType.values()[Integer.parseInt((String) args.get(AbstractScriptFactory.FIELD_SOURCETYPE_KEY))];
    }
}
