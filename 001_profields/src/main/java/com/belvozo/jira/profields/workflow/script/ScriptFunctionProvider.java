/*
 * Post-function that runs the saved script for its side effects. The returned value is discarded,
 * and any exception is logged and not rethrown, so execute returns normally.
 */
package com.belvozo.jira.profields.workflow.script;

import com.belvozo.jira.profields.groovy.GroovyRunner;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class ScriptFunctionProvider extends AbstractScriptProvider implements FunctionProvider{
    private Logger logger = Logger.getLogger(getClass());

    public ScriptFunctionProvider(GroovyRunner groovyRunner) {
        super(groovyRunner);
    }

    public void execute(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
        try {
            super.executeScript(transientVars, args, ps);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
}
