// Stand-in for OSWorkflow's Validator (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow;

import com.opensymphony.module.propertyset.PropertySet;

import java.util.Map;

public interface Validator {

    void validate(Map transientVars, Map args, PropertySet ps) throws InvalidInputException, WorkflowException;
}
