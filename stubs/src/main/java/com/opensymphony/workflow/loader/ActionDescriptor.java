// Stand-in for OSWorkflow's ActionDescriptor (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow.loader;

import java.util.ArrayList;
import java.util.List;

/** A workflow transition: its restriction (conditions) and its validators (ValidatorDescriptor entries). */
public class ActionDescriptor extends AbstractDescriptor {

    private RestrictionDescriptor restriction;
    private final List validators = new ArrayList();

    public RestrictionDescriptor getRestriction() {
        return restriction;
    }

    public void setRestriction(RestrictionDescriptor restriction) {
        this.restriction = restriction;
    }

    public List getValidators() {
        return validators;
    }
}
