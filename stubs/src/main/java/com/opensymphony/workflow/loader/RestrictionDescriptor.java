// Stand-in for OSWorkflow's RestrictionDescriptor (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow.loader;

/** The conditions that must pass for an action to be available. */
public class RestrictionDescriptor extends AbstractDescriptor {

    private ConditionsDescriptor conditionsDescriptor;

    public ConditionsDescriptor getConditionsDescriptor() {
        return conditionsDescriptor;
    }

    public void setConditionsDescriptor(ConditionsDescriptor conditionsDescriptor) {
        this.conditionsDescriptor = conditionsDescriptor;
    }
}
