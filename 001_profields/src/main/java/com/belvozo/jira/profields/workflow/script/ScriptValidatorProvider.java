/*
 * Workflow validator that runs the saved script and ignores its returned value. The transition is
 * rejected only when the script throws, and the exception's message then becomes the
 * InvalidInputException message.
 */
package com.belvozo.jira.profields.workflow.script;

import com.belvozo.jira.profields.groovy.GroovyRunner;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.Validator;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class ScriptValidatorProvider extends AbstractScriptProvider implements Validator {
    private Logger logger = Logger.getLogger(getClass());

    public ScriptValidatorProvider(GroovyRunner groovyRunner) {
        super(groovyRunner);
    }

    public void validate(Map transientVars, Map args, PropertySet ps) throws InvalidInputException, WorkflowException {
        try {
            super.executeScript(transientVars, args, ps);
        } catch (Exception e) {
            // Only the message is carried over; the original exception is not attached as the
            // cause.
            throw new InvalidInputException(e.getMessage());
        }
    }
}
