// Stand-in for OSWorkflow's InvalidInputException (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rejected user input: general messages plus messages per field. */
public class InvalidInputException extends WorkflowException {

    private final List<String> genericErrors = new ArrayList<>();
    private final Map<String, String> errors = new HashMap<>();

    public InvalidInputException(String message) {
        super(message);
        genericErrors.add(message);
    }

    public void addError(String field, String message) {
        errors.put(field, message);
    }

    public List<String> getGenericErrors() {
        return genericErrors;
    }

    public Map<String, String> getErrors() {
        return errors;
    }
}
