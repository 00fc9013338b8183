// Stand-in for OSWorkflow's ConditionsDescriptor (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow.loader;

import java.util.ArrayList;
import java.util.List;

/** A group of conditions (ConditionDescriptor entries). */
public class ConditionsDescriptor extends AbstractDescriptor {

    private final List conditions = new ArrayList();

    public List getConditions() {
        return conditions;
    }
}
