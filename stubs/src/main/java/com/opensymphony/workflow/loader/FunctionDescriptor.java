// Stand-in for OSWorkflow's FunctionDescriptor (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow.loader;

import java.util.HashMap;
import java.util.Map;

/** A post-function in a workflow definition; its arguments (e.g. "class.name") are kept in a mutable map. */
public class FunctionDescriptor extends AbstractDescriptor {

    private final Map args = new HashMap();

    public Map getArgs() {
        return args;
    }
}
