// Stand-in for OSWorkflow's FunctionProvider (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow;

import com.opensymphony.module.propertyset.PropertySet;

import java.util.Map;

public interface FunctionProvider {

    void execute(Map transientVars, Map args, PropertySet ps) throws WorkflowException;
}
