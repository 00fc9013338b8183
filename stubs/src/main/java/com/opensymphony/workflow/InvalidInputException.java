// Stand-in for OSWorkflow's InvalidInputException (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow;

/** Rejected user input; the message says why. */
public class InvalidInputException extends WorkflowException {

    public InvalidInputException(String message) {
        super(message);
    }
}
