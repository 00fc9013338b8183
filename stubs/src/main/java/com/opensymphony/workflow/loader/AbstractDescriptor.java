// Stand-in for OSWorkflow's AbstractDescriptor (not taken from the served osworkflow 2.7.0, which lacks RestrictionDescriptor.getConditionsDescriptor()): only the members this project calls.
package com.opensymphony.workflow.loader;

/** Base of the parts of a workflow definition. */
public abstract class AbstractDescriptor {
}
