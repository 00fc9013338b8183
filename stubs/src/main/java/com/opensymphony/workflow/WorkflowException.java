// Stand-in for OSWorkflow's WorkflowException (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow;

public class WorkflowException extends Exception {

    public WorkflowException(String message) {
        super(message);
    }
}
