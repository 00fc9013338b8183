/*
 * Workflow condition that passes only when the saved script returns true. Any exception from
 * running the script is logged and counts as failure.
 */
package com.belvozo.jira.profields.workflow.script;

import com.belvozo.jira.profields.groovy.GroovyRunner;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.Condition;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

import org.apache.log4j.Logger;

public class ScriptConditionProvider extends AbstractScriptProvider implements Condition {
    private Logger logger = Logger.getLogger(getClass());

    public ScriptConditionProvider(GroovyRunner groovyRunner) {
        super(groovyRunner);
    }

    @SuppressWarnings("unchecked")
    public boolean passesCondition(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
        try {
            // The script must return a Boolean: another type causes a ClassCastException and null
            // a NullPointerException, both caught below as false.
            return (Boolean) super.executeScript(transientVars, args, ps);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return false;
        }
    }
}
